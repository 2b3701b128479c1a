package app.browse;

import android.view.View;
import android.widget.ImageView;

import java.util.Objects;

import ma.eur.player.data.model.ContentItem;

import app.player.series.SeriesAdapter;
import series.SeriesEntry;
import ma.eur.player.AppServices;

/**
 * The mode decides what target and payload hold: a category name, a favorite item and its icon, an
 * item, details, or a series entry.
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object clickPayload;
    public final Object clickTarget;

    public ClickListener(Object obj, int i, Object obj2) {
        this.mode = i;
        this.clickPayload = obj2;
        this.clickTarget = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Object obj = this.clickTarget;
        Object obj2 = this.clickPayload;
        switch (mode) {
            case 0: {
                String name = (String) obj2;
                // A null name throws before the adapter's selection changes.
                Objects.requireNonNull(name);
                CategoryAdapter adapter = (CategoryAdapter) obj;
                // Selection is updated before the listener runs, so the listener sees the new
                // state.
                adapter.setSelectedName(name);
                adapter.listener.invoke(name);
                return;
            }
            case 1: {
                LibraryStore library = AppServices.library;
                ContentItem item = (ContentItem) obj;
                library.toggleFavorite(item.getKind(), item.getId());
                // Redraws the icon after the library call so it matches the new state.
                ContentAdapter.bindFavoriteIcon(item, (ImageView) obj2);
                return;
            }
            case 2: {
                ((ContentAdapter) obj).repository.invoke((ContentItem) obj2);
                return;
            }
            case 3: {
                ((BrowseFragment) obj).showDetails((ContentItem) obj2);
                return;
            }
            default: {
                ((SeriesAdapter) obj).listener.accept((SeriesEntry) obj2);
                return;
            }
        }
    }
}
