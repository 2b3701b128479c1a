/*
 * Fetches a series' episode JSON, groups the playable episodes by season, and fills the detail
 * activity's season spinner and episode list. A fetch failure or a parse error is shown as a
 * toast, and the progress bar is hidden after either fetch outcome.
 */
package app.player.series

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import ma.eur.player.AppServices
import ma.eur.player.ui.series.SeriesDetailActivity
import org.json.JSONObject
import series.SeriesEntry

class SeriesEpisodesLoader(
    val activity: SeriesDetailActivity
) {
         private suspend fun load() {
            val result = AppServices.repository.fetchSeriesEpisodes(activity.seriesId, activity.playlistId)
            result.fold(
                onSuccess = { rawJson ->
                    activity.binding.progressBar.visibility = View.GONE
                    val grouped = LinkedHashMap<String, MutableList<SeriesEntry>>()
                    try {
                        // The JSON must be an object whose "episodes" field maps season keys to
                        // arrays of episode objects; if that field is missing, there are no
                        // seasons.
                        val root = JSONObject(rawJson)
                        val episodes = root.optJSONObject("episodes") ?: JSONObject()
                        val seasonKeys = episodes.keys()
                        while (seasonKeys.hasNext()) {
                            val seasonNum = seasonKeys.next()
                            val seasonArray = episodes.optJSONArray(seasonNum) ?: continue
                            val seasonEpisodes = mutableListOf<SeriesEntry>()
                            for (i in 0 until seasonArray.length()) {
                                val episode = seasonArray.optJSONObject(i) ?: continue
                                val url = episode.optString("play_url")
                                // Episodes with a missing or blank play_url are skipped because
                                // there is nothing to play.
                                if (url.isBlank()) continue
                                val title = episode.optString("title", "Episode")
                                seasonEpisodes.add(SeriesEntry(title, url))
                            }
                            // The LinkedHashMap keeps seasons in key order. A season with no
                            // playable episode gets no entry; for example, key "2" whose entries
                            // all lack play_url is left out.
                            if (seasonEpisodes.isNotEmpty()) grouped["Season $seasonNum"] = seasonEpisodes
                        }
                    } catch (e: Exception) {
                        Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        // After a parse error, activity.items, the spinner and the list are left
                        // as they were.
                        return@fold
                    }
                    activity.items = grouped
                    if (grouped.isEmpty()) {
                        Toast.makeText(activity, "No episodes found", Toast.LENGTH_LONG).show()
                    } else {
                        val seasonNames = grouped.keys.toList()
                        val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, seasonNames)
                        activity.binding.seasonSpinner.adapter = adapter
                        // The list gets the episodes of every season, flattened in season order,
                        // not only those of the selected season.
                        activity.adapter.submitList(grouped.values.flatten())
                    }
                },
                onFailure = { e ->
                    activity.binding.progressBar.visibility = View.GONE
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            )
        }
 suspend fun run() {
    load()
 }

}
