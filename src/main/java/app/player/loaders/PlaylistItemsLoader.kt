/*
 * Loads each listed content type for the playlist in turn, showing that type's label while it
 * loads. It then marks the main activity's content as ready and hides the loading panel.
 */
package app.player.loaders

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ma.eur.player.R
import ma.eur.player.data.model.Playlist

class PlaylistItemsLoader(
    val items: List<Pair<String, Int>>,
    val activity: ma.eur.player.ui.main.MainActivity,
    val playlist: Playlist
){

    private suspend fun load() {
        for ((type, labelRes) in items) {
            activity.binding.loadingMessage.setText(labelRes)
            // Each type finishes on the IO dispatcher before the next label is shown.
            withContext(Dispatchers.IO) { PlaylistContentLoader(playlist, type).run() }
        }

        activity.contentReady = true
        activity.binding.loadingMessage.setText(R.string.done)
        activity.binding.loadingPanel.visibility = android.view.View.GONE
    }
    suspend fun run(){
        load()
    }
}
