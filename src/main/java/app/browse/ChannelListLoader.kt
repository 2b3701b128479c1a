package app.browse

import android.view.View
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads items and populates the channel list.
 * With [source] "search" they are the current category's items whose names contain [search];
 * any other source is taken as a category name.
 */
class ChannelListLoader(
    private val fragment: BrowseFragment,
    private val source: String,
    private val search: String,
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
            if (this@ChannelListLoader.source == "search") SearchFilter(fragment, fragment.category, search, null).invokeSuspend(Unit) as List<ContentItem>
            else fragment.filterItems(this@ChannelListLoader.source)
        }
        fragment.liveItems = channels
        // Clearing with null first means the new list is shown fresh rather than diffed against
        // the previous one.
        fragment.channelsAdapter.submitList(null)
        fragment.channelsAdapter.submitList(channels)
        val ui = fragment.binding!!
        if (channels.isNotEmpty()) {
            // Restore the current selection, or the last id saved for this kind
            val saved = fragment.selectedItem?.id
                ?: BrowseFragment.library().prefs.getString("browse_id_${fragment.kind}", null)
            // Falls back to the first channel when no id is saved or the saved id is not in this
            // list.
            val target = channels.firstOrNull { it.id == saved } ?: channels.first()
            val targetIndex = channels.indexOfFirst { it.id == target.id }.coerceAtLeast(0)
            ui.channelList.scrollToPosition(targetIndex)
            // Details are only reloaded when the target differs from the current selection, so
            // reloading the same list keeps the panel as it is.
            if (fragment.selectedItem?.id != target.id) fragment.showDetails(target)
            ui.messageLayout.visibility = View.GONE
        } else {
            // No items: clear details panel
            fragment.stopPlayer()
            fragment.selectedItem = null
            ui.posterImage.visibility = View.GONE
            ui.actionsScroll.visibility = View.GONE
            ui.seasonsGroup.visibility = View.GONE
            ui.trailerButton.visibility = View.GONE
            ui.favoriteButton.visibility = View.GONE
            ui.relatedRow.visibility = View.GONE
            ui.currentProgramme.visibility = View.GONE
            ui.movieMeta.visibility = View.GONE
            ui.plotText.visibility = View.GONE
            ui.qualityRow.visibility = View.GONE
            ui.relatedStrip.removeAllViews()
            ui.titleText.text = ""
            // An empty list shows the empty notice.
            ui.loadingView.visibility = View.GONE
            ui.messageText.setText(R.string.browse_empty)
            ui.messageLayout.visibility = View.VISIBLE
        }
    }
}
