package app.browse;

import androidx.lifecycle.M_2;
import androidx.lifecycle.S_2;

import concurrent.Launcher;

import flows.MutableFlow;

import persistent.EmptyItems;

public final class ContentViewModel extends S_2 {
    public final MutableFlow itemsFlow;
    public final MutableFlow filteredItemsFlow;

    public ContentViewModel() {
        EmptyItems empty = EmptyItems.INSTANCE;
        this.itemsFlow = new MutableFlow(empty);
        // Both fields refer to one flow, so a value set on either is seen through both.
        this.filteredItemsFlow = this.itemsFlow;
    }

    /**
     * Starts a load job, passing through the cache flag, category id and kind.
     */
    public final void refresh(long categoryId, String kind, boolean fromCache) {
        Launcher.launch(M_2.g(this), null, new LoadContentJob(fromCache, this, categoryId, kind, null), 3);
    }
}
