package app.browse

import android.widget.Toast
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.player.PlayerActivity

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
        // streamId must be non-null here.
        val result = com.google.android.gms.internal.cast.o_2.e.resolveStream(item.id, streamId!!, index, playlistId)
        result.onSuccess { stream ->
            BrowseFragment.library().o(kind, item.id)
            PlayerActivity.start(requireContext(), stream.url, item.name, stream.alt)
        }
        if (result.isFailure) {
            Toast.makeText(requireContext(), R.string.stream_load_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
