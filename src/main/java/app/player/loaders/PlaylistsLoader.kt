package app.player.loaders

import com.google.android.gms.internal.cast.o_2
import app.state.Failure
import app.state.Success

class PlaylistsLoader(val viewModel: MainViewModel) {

    private suspend fun load() {
        val result = o_2.e.fetchPlaylists()
        // Either outcome replaces the stored state. A null error message falls back to fixed text.
        result.fold(
                onSuccess = { playlists -> viewModel.store.value = Success(playlists) },
                onFailure = { e -> viewModel.store.value = Failure(e.message ?: "Failed to load playlists") }
        )
    }
    suspend fun run() {
        load()
    }
}
