/*
 * Fetches movie details when the fragment's kind is "movie" and series details otherwise, then
 * parses the JSON reply into the details panel: plot, cast, a genre/director/duration line and a
 * poster. Fields are read from the reply's "info" object, or from the root when that is absent,
 * with "movie_data" as a second source for the plot. Whatever the reply lacks leaves the list's
 * own values in place.
 */
package app.browse

import android.view.View
import coil.load
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import org.json.JSONObject
import ma.eur.player.AppServices

/**
 * Loads movie or series details (plot, cast, genre, poster) for the selected item.
 */
class MovieDetailsLoader(
    private val fragment: BrowseFragment,
    private val item: ContentItem,
) {
    suspend fun load(): Unit = with(fragment) {
        val repo = AppServices.repository
        val result = if (kind == "movie") repo.loadMovieInfo(item.id, playlistId)
        else repo.loadSeriesInfo(item.id, playlistId)
        result.onSuccess { raw ->
            if (selectedItem?.id != item.id) return
            val b = binding ?: return
            try {
                val root = JSONObject(raw)
                val info = root.optJSONObject("info") ?: root
                val movieData = root.optJSONObject("movie_data")

                val shortPlot = firstNonEmptyString(info, "plot", "description", "overview")
                    .ifBlank { movieData?.let { firstNonEmptyString(it, "plot", "description") } ?: "" }
                // A blank server plot keeps whatever plot the list supplied; the placeholder text
                // appears only when neither source has one.
                if (!shortPlot.isNullOrBlank()) {
                    b.plotText.text = shortPlot
                    b.plotText.visibility = View.VISIBLE
                } else if (item.plot.isNullOrBlank()) {
                    b.plotText.text = getString(R.string.no_description)
                    b.plotText.visibility = View.VISIBLE
                }

                // The server's cast is shown only when the list gave none: showCast clears the strip,
                // and with it the related posters that follow the list's cast.
                val cast = firstNonEmptyString(info, "cast", "actors", "stars")
                if (!cast.isNullOrBlank() && item.cast.isNullOrBlank()) showCast(cast)

                val genre = firstNonEmptyString(info, "genre", "genres")
                    ?.takeIf { it.isNotBlank() }
                val director = firstNonEmptyString(info, "director")
                    ?.takeIf { it.isNotBlank() }
                    ?.let { "Dir. $it" }
                val duration = firstNonEmptyString(info, "duration", "episode_run_time", "releasedate", "release_date")
                    ?.takeIf { it.isNotBlank() }

                // Missing parts are dropped and the rest are appended after any text already in
                // the meta line, with the same separator. Example: "2019" plus genre "Drama" and
                // duration "120 min" becomes "2019  ·  Drama  ·  120 min".
                val genreParts = listOfNotNull(genre, director, duration)
                if (genreParts.isNotEmpty()) {
                    val current = b.movieMeta.text?.toString().orEmpty()
                    val existing = if (current.isBlank()) emptyList()
                    else current.split("  ·  ").filter { it.isNotBlank() }
                    val updated = (existing + genreParts).joinToString("  ·  ")
                    b.movieMeta.text = updated
                    b.movieMeta.visibility = View.VISIBLE
                }

                val posterUrl = firstNonEmptyString(
                    info,
                    "movie_image",
                    "cover_big",
                    "cover",
                    "backdrop_path",
                )
                // Only values starting with "http", which includes https, are loaded; the
                // placeholder shows both while loading and on error.
                if (posterUrl != null && posterUrl.startsWith("http")) {
                    b.posterImage.load(posterUrl) {
                        placeholder(R.drawable.logo_placeholder)
                        error(R.drawable.logo_placeholder)
                    }
                }
            } catch (_: Exception) {
                // Malformed JSON ends up here and falls back to the placeholder only when the item
                // has no plot of its own.
                if (item.plot.isNullOrBlank()) {
                    b.plotText.text = getString(R.string.no_description)
                    b.plotText.visibility = View.VISIBLE
                }
            }
        }
        // A failed request gets the same fallback, behind the same still-selected and view-alive
        // checks.
        if (result.isFailure && binding != null && selectedItem?.id == item.id) {
            if (item.plot.isNullOrBlank()) {
                binding!!.plotText.text = getString(R.string.no_description)
                binding!!.plotText.visibility = View.VISIBLE
            }
        }
    }
}
