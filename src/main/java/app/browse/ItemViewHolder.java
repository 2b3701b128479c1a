/*
 * Wraps a category card binding, using its root as the row view and keeping the binding for binds.
 */
package app.browse;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemCategoryCardBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemCategoryCardBinding itemBinding;

    public ItemViewHolder(ItemCategoryCardBinding binding) {
        super(binding.root);
        this.itemBinding = binding;
    }
}
