package app.player.loaders

import com.google.android.gms.internal.cast.o_2
import ma.eur.player.data.model.Playlist

class PlaylistContentLoader(
    val playlist: Playlist,
    val type: String
) {
         private suspend fun load() {
            val cached = o_2.h_2.get(playlist.id, type)
            // A missing or empty cache entry is fetched again. A non-empty one skips the fetch.
            if (!cached.isNullOrEmpty()) return
            val result = when (type) {
                "live" -> o_2.e.fetchLive(playlist.id)
                "movie" -> o_2.e.fetchMovies(playlist.id)
                else -> o_2.e.fetchSeries(playlist.id)
            }
            // Failures are not cached, so the next load retries.
            if (result.isSuccess) {
                o_2.h_2.put(playlist.id, type, result.getOrThrow())
            }
        }
     suspend fun run() {
        load()
     }
     }
