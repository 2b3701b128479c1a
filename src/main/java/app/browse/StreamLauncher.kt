/*
 * Resolves the item's stream and, on success, records the item as recent under the fragment's kind
 * before opening the player with the URL, name and alternate value; failure shows a short toast.
 */
package app.browse

import android.widget.Toast
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.player.PlayerActivity
import ma.eur.player.AppServices

/**
 * Resolves stream URL and launches PlayerActivity.
 */
class StreamLauncher(
    private val fragment: BrowseFragment,
    private val item: ContentItem,
    private val streamId: String?,
    private val index: Int,
) {
    suspend fun launch() = with(fragment) {
        // A null streamId throws here, before any request is made.
        val result = AppServices.repository.resolveStream(item.id, streamId!!, index, playlistId)
        result.onSuccess { stream ->
            BrowseFragment.library().addRecent(kind, item.id)
            PlayerActivity.open(requireContext(), stream.url, item.name, stream.alt)
        }
        if (result.isFailure) {
            Toast.makeText(requireContext(), R.string.stream_load_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
