/*
 * Sends a click to one of five actions picked by the mode number, so one listener class serves
 * category, favorite, content, details and series clicks. The target and payload are stored as
 * plain objects and cast in onClick by mode, so a caller must pair them to match that mode.
 */
package app.browse;

import android.view.View;
import android.widget.ImageView;

import java.util.Objects;

import ma.eur.player.data.model.ContentItem;

import app.player.series.SeriesAdapter;
import series.SeriesEntry;
import ma.eur.player.AppServices;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object clickPayload;
    public final Object clickTarget;

    public ClickListener(Object clickTarget, int mode, Object clickPayload) {
        this.mode = mode;
        this.clickPayload = clickPayload;
        this.clickTarget = clickTarget;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.clickTarget;
        Object payload = this.clickPayload;
        // Mode 0 selects a category name, 1 toggles a favorite and redraws its star, 2 and 3 pass
        // a content item on, and any other value is handled as a series entry.
        switch (mode) {
            case 0: {
                String name = (String) payload;
                Objects.requireNonNull(name);
                CategoryAdapter adapter = (CategoryAdapter) target;
                // The adapter's selection is set before its listener hears the name.
                adapter.setSelectedName(name);
                adapter.listener.invoke(name);
                return;
            }
            case 1: {
                LibraryStore library = AppServices.library;
                ContentItem item = (ContentItem) target;
                library.toggleFavorite(item.getKind(), item.getId());
                // The star is redrawn from the store right after the toggle, so it shows the new
                // state.
                ContentAdapter.bindFavoriteIcon(item, (ImageView) payload);
                return;
            }
            case 2: {
                ((ContentAdapter) target).onItemClick.invoke((ContentItem) payload);
                return;
            }
            case 3: {
                ((BrowseFragment) target).showDetails((ContentItem) payload);
                return;
            }
            default: {
                ((SeriesAdapter) target).listener.accept((SeriesEntry) payload);
                return;
            }
        }
    }
}
