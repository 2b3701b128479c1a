/*
 * Binds category names to clickable cards, appending each name's count from counts when one is
 * present, and styling the card whose name equals selectedName as selected. Clicks go to a
 * ClickListener built with this adapter, action 0 and the row's name. setSelectedName moves the
 * highlight by rebinding only the previously selected row and the newly selected one.
 */
package app.browse

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import databinding.ItemCategoryCardBinding
import ma.eur.player.R

/**
 * Shows category name + item count (e.g. with 5 items shows "Action Movies  5").
 * Highlights the selected item with bold accent text and other card colors.
 */
class CategoryAdapter(
    @JvmField val listener: (String) -> Unit
) : ListAdapter<String, ItemViewHolder>(DIFF_CALLBACK) {

    var selectedName: String? = null
        // Set through setSelectedName, which also rebinds the rows.
        private set
    /**
     * Assigning this map does not rebind any rows by itself; rows show the new values the next
     * time they are bound.
     */
    var counts: Map<String, Int> = emptyMap()

    companion object {
        val DIFF_CALLBACK = ContentDiffCallback<String>(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_category_card, parent, false)
        return ItemViewHolder(ItemCategoryCardBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val name = getItem(position)
        // Names are compared as strings, so duplicate names in the list would all be highlighted
        // together.
        val isSelected = name == selectedName
        val count = counts[name]
        with(holder.itemBinding) {
            // Two spaces separate the name and the count, and a count of 0 still prints, e.g.
            // "Drama  0".
            textCategoryName.text = if (count != null) "$name  $count" else name
            textCategoryName.setTypeface(null,
                if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            textCategoryName.setTextColor(
                ContextCompat.getColor(holder.itemView.context,
                    if (isSelected) R.color.accent_cyan else R.color.text_secondary))
            root.apply {
                strokeColor = ContextCompat.getColor(holder.itemView.context,
                    if (isSelected) R.color.outline_accent else R.color.card_strong)
                setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,
                    if (isSelected) R.color.card_strong else R.color.card_panel_strong))
            }
            // A new listener is built on every bind so that it carries the name of the row now
            // shown, because recycled views are reused for other items.
            root.setOnClickListener(ClickListener(this@CategoryAdapter, 0, name))
        }
    }

    fun setSelectedName(name: String) {
        val oldName = selectedName
        selectedName = name
        // indexOf returns -1 for an absent name, and for a null oldName on the first selection;
        // those positions are skipped. Reselecting the current name notifies the same row twice.
        val oldPos = currentList.indexOf(oldName)
        val newPos = currentList.indexOf(name)
        if (oldPos >= 0) notifyItemChanged(oldPos)
        if (newPos >= 0) notifyItemChanged(newPos)
    }
}
