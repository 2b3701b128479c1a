package app.browse

import android.view.View
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads items and populates the channel list.
 */
class ChannelListLoader(
    private val fragment: BrowseFragment,
    private val kind: String,
    private val itemId: String,
    private val delayMillis: Long,
) {
    /**
     * Waits delayMillis first (skipped when zero or negative), then does the lookup on the IO
     * dispatcher; everything after resumes on the caller's dispatcher because it touches views.
     */
    suspend fun load() = with(fragment) {
        if (delayMillis > 0) delay(delayMillis)
        val channels = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            if (this@ChannelListLoader.kind == "search") SearchFilter(fragment, fragment.category, itemId, null).invokeSuspend(Unit) as List<ContentItem>
            else fragment.filterItems(this@ChannelListLoader.kind)
        }
        fragment.liveItems = channels
        // Clearing with null first means the new list is shown fresh rather than diffed against
        // the previous one.
        fragment.channelsAdapter.submitList(null)
        fragment.channelsAdapter.submitList(channels)
        val b = fragment.binding!!
        if (channels.isNotEmpty()) {
            // Restore the current selection, or the last id saved for this kind
            val saved = fragment.selectedItem?.id
                ?: BrowseFragment.library().prefs.getString("browse_id_${fragment.kind}", null)
            // Falls back to the first channel when no id is saved or the saved id is not in this
            // list.
            val target = channels.firstOrNull { it.id == saved } ?: channels.first()
            val targetIndex = channels.indexOfFirst { it.id == target.id }.coerceAtLeast(0)
            b.channelList.scrollToPosition(targetIndex)
            // Details are only reloaded when the target differs from the current selection, so
            // reloading the same list keeps the panel as it is.
            if (fragment.selectedItem?.id != target.id) fragment.showDetails(target)
            b.messageLayout.visibility = View.GONE
        } else {
            // No items: clear details panel
            fragment.stopPlayer()
            fragment.selectedItem = null
            b.posterImage.visibility = View.GONE
            b.actionsScroll.visibility = View.GONE
            b.seasonsGroup.visibility = View.GONE
            b.trailerButton.visibility = View.GONE
            b.favoriteButton.visibility = View.GONE
            b.relatedRow.visibility = View.GONE
            b.currentProgramme.visibility = View.GONE
            b.movieMeta.visibility = View.GONE
            b.plotText.visibility = View.GONE
            b.qualityRow.visibility = View.GONE
            b.relatedStrip.removeAllViews()
            b.titleText.text = ""
            // An empty list shows the empty notice.
            b.loadingView.visibility = View.GONE
            b.messageText.setText(R.string.browse_empty)
            b.messageLayout.visibility = View.VISIBLE
        }
    }
}
