/*
 * Fetches VOD info JSON for the item and fills the detail screen's plot, meta line and poster from
 * the first non-blank value among several alternative keys. The plot is replaced with the
 * no-description text only when nothing is found and the item has no plot of its own. A failed
 * fetch or malformed JSON follows that same rule and leaves every other view as it was.
 */
package app.browse

import android.view.View
import coil.load
import ma.eur.player.AppServices
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.content.MovieDetailActivity
import org.json.JSONObject

/**
 * Loads the VOD details of [item] and fills in description, meta line and backdrop
 * of [activity].
 */
 suspend fun MovieDetailJob(item: ContentItem, activity: MovieDetailActivity) {
    val result = AppServices.repository.loadMovieInfo(item.id, activity.playlistId)

    if (result.exceptionOrNull() != null) {
        if (item.plot.isNullOrBlank()) {
            activity.binding.plotText.text = activity.getString(R.string.no_description)
        }
        return
    }
    val json = result.getOrThrow()

    try {
        val root = JSONObject(json)
        // Responses without an info object are read from the root itself, so both nested and flat
        // layouts are handled.
        val info = root.optJSONObject("info") ?: root
        val movieData = root.optJSONObject("movie_data")

        var desc = activity.firstNonBlankOpt(
            info, "plot", "description", "overview")
        if (desc.isBlank() && movieData != null) {
            desc = activity.firstNonBlankOpt(movieData, "plot", "description")
        }
        if (desc.isNotBlank()) {
            activity.binding.plotText.text = desc
        } else if (item.plot.isNullOrBlank()) {
            activity.binding.plotText.text = activity.getString(R.string.no_description)
        }

        val genre = activity.firstNonBlankOpt(info, "genre", "genres")
            .takeIf { it.isNotBlank() }
        val director = activity.firstNonBlankOpt(info, "director")
            .takeIf { it.isNotBlank() }?.let { "Dir. $it" }
        // The duration slot falls back to release-date keys, so it may show a date instead of a
        // running time.
        val duration = activity.firstNonBlankOpt(info, "duration", "episode_run_time",
            "releasedate", "release_date")

        val metaParts = listOfNotNull(genre, director, duration.takeIf { it.isNotBlank() })
        if (metaParts.isNotEmpty()) {
            val existing = activity.binding.metaText.text?.toString().orEmpty()
            // The existing meta text is split on its separator, blank pieces are dropped and the
            // new parts are appended, e.g. "2019" plus genre Drama gives "2019  ·  Drama".
            activity.binding.metaText.text = (existing.split("  ·  ").filter { it.isNotBlank() } + metaParts).joinToString("  ·  ")
            activity.binding.metaText.visibility = View.VISIBLE
        }

        val poster = activity.firstNonBlankOpt(info, "movie_image", "cover_big", "cover",
            "backdrop_path")
        // Values that do not start with http are skipped, which leaves the current image in place.
        if (poster.startsWith("http")) {
            activity.binding.posterImage.load(poster) {
                error(R.drawable.placeholder_poster)
                placeholder(R.drawable.placeholder_poster)
            }
        }
    } catch (e: Exception) {
        // Any parse error, e.g. a body that is not a JSON object, ends up here; views already
        // updated before the error keep their new values.
        if (item.plot.isNullOrBlank()) {
            activity.binding.plotText.text = activity.getString(R.string.no_description)
        }
    }
}
