package app.browse;

import binding.ItemBinding;

import recycler.ItemHolder;

/**
 * Keeps the binding so its views are reached without lookups. Its root is the item view.
 */
public final class ItemViewHolder extends ItemHolder {
    public final ItemBinding itemBinding;

    public ItemViewHolder(ItemBinding binding) {
        super(binding.root);
        this.itemBinding = binding;
    }
}
