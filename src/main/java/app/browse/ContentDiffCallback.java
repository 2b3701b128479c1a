/*
 * Tells the list differ whether two rows are the same item and whether their contents match, for
 * three row types picked by variant: 0 for strings, 1 for content items, any other value for
 * series entries. Identity uses id and kind for content items and id alone for series entries, and
 * contents use equals. The variant must match the list's element type, since items are cast to it.
 */
package app.browse;

import java.util.Objects;

import ma.eur.player.data.model.ContentItem;

import androidx.recyclerview.widget.DiffUtil;

import series.SeriesEntry;

public final class ContentDiffCallback<T> extends DiffUtil.ItemCallback<T> {
    public final int variant;

    public ContentDiffCallback(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final boolean areContentsTheSame(T oldItem, T newItem) {
        switch (variant) {
            case 0:
                return ((String) oldItem).equals((String) newItem);
            case 1:
                return ((ContentItem) oldItem).equals((ContentItem) newItem);
            default:
                return ((SeriesEntry) oldItem).equals((SeriesEntry) newItem);
        }
    }

    @Override
    public final boolean areItemsTheSame(T oldItem, T newItem) {
        switch (variant) {
            case 0:
                // A string has no separate id, so both checks compare the whole value.
                return ((String) oldItem).equals((String) newItem);
            case 1: {
                ContentItem oldContent = (ContentItem) oldItem;
                ContentItem newContent = (ContentItem) newItem;
                // The same id under two kinds counts as two items, and Objects.equals lets either
                // field be null.
                return Objects.equals(oldContent.getId(), newContent.getId()) && Objects.equals(oldContent.getKind(), newContent.getKind());
            }
            default: {
                SeriesEntry oldEntry = (SeriesEntry) oldItem;
                SeriesEntry newEntry = (SeriesEntry) newItem;
                return oldEntry.id.equals(newEntry.id);
            }
        }
    }
}
