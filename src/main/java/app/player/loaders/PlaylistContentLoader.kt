/*
 * Fetches one playlist's content of one type into the content cache, and skips the fetch when a
 * non-empty entry is already cached.
 */
package app.player.loaders

import ma.eur.player.AppServices
import ma.eur.player.data.model.Playlist

class PlaylistContentLoader(
    val playlist: Playlist,
    val type: String
) {
         private suspend fun load() {
            val cached = AppServices.contentCache.get(playlist.id, type)
            if (!cached.isNullOrEmpty()) return
            // Any type other than "live" or "movie" falls through to the series fetch.
            val result = when (type) {
                "live" -> AppServices.repository.fetchLive(playlist.id)
                "movie" -> AppServices.repository.fetchMovies(playlist.id)
                else -> AppServices.repository.fetchSeries(playlist.id)
            }
            // A failed result is not cached, so a later run tries the fetch again.
            if (result.isSuccess) {
                AppServices.contentCache.put(playlist.id, type, result.getOrThrow())
            }
        }
     suspend fun run() {
        load()
     }
     }
