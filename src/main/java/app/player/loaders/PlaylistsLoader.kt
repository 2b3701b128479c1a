/*
 * Fetches the playlists once and puts the outcome in the view model's store, either as Success
 * with the list or as Failure with an error message.
 */
package app.player.loaders

import ma.eur.player.AppServices
import app.state.Failure
import app.state.Success

class PlaylistsLoader(val viewModel: MainViewModel) {

    private suspend fun load() {
        val result = AppServices.repository.fetchPlaylists()
        result.fold(
                onSuccess = { playlists -> viewModel.store.value = Success(playlists) },
                onFailure = { e -> viewModel.store.value = Failure(e.message ?: "Failed to load playlists") }
        )
    }
    suspend fun run() {
        load()
    }
}
