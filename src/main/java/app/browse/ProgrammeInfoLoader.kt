/*
 * Requests programme entries for a guide id and, if the item is still selected and its view
 * exists, takes the first entry as now playing and the second, if any, as next. Both labels go
 * into one two-line text, the current entry is stored on the fragment, and its trimmed description
 * replaces the plot when not empty.
 */
package app.browse

import android.view.View
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import ma.eur.player.AppServices

/**
 * Loads current/next programme info for a channel.
 */
class ProgrammeInfoLoader(
    private val fragment: BrowseFragment,
    private val epgId: String,
    private val item: ContentItem,
) {
    suspend fun load(): Unit = with(fragment) {
        AppServices.repository.loadProgrammes(epgId).onSuccess { programmes ->
            val ui = binding ?: return
            if (selectedItem?.id != item.id) return
            val now = programmes.firstOrNull() ?: return
            val next = programmes.getOrNull(1)
            fragment.programme = now
            var text = resources.getString(R.string.now_label, now.title)
            if (next != null) text += "\n" + resources.getString(R.string.next_label, next.title)
            ui.currentProgramme.text = text
            ui.currentProgramme.visibility = View.VISIBLE
            val desc = now.description?.trim().orEmpty()
            if (desc.isNotEmpty()) {
                ui.plotText.text = desc
                ui.plotText.visibility = View.VISIBLE
            }
        }
    }
}
