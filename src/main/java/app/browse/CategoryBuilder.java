/*
 * Builds the browse screen's category list from a list of content items as a coroutine body. It
 * returns a Triple of the ordered category names, a map from each name to the size of what
 * fragment.filterItems returns for it, and the name to select first. invoke makes a fresh instance
 * through create and runs invokeSuspend once; the body has no suspension point. The list is
 * ordered favourites, recently watched, catch-up if any item has an archive, kids if any item
 * passes BrowseFragment.isKidsItem, all, then the item groups. The first selection comes from
 * fragment.mode or from the category saved in the library store's prefs.
 */
package app.browse;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import ma.eur.player.data.model.ContentItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import ma.eur.player.R;

/**
 * Holds the input list and the fragment it reads labels, filters and mode from; every instance
 * made by create shares the same two references.
 */
public final class CategoryBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<ContentItem> items;
    public final BrowseFragment fragment;

    public CategoryBuilder(List<ContentItem> items, BrowseFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a new instance for the given continuation and runs its body with Unit
        // as the resume value.
        return ((CategoryBuilder) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CategoryBuilder(this.items, this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so the body only runs on a
        // successful resume.
        ResultKt.throwOnFailure(result);
        List<String> groups = new ArrayList<>();
        for (ContentItem item : this.items) {
            String group = item.getGroup();
            String category = null;
            String trimmed = group != null ? StringsKt.trim(group).toString() : null;
            // Groups that are null, or blank after trimming, add no category.
            if (trimmed != null && !StringsKt.isBlank(trimmed)) {
                category = trimmed;
            }
            if (category != null) {
                groups.add(category);
            }
        }
        // Duplicates are dropped before sorting in natural String order, which is case-sensitive:
        // groups ["News", "drama", "News"] give ["News", "drama"], since upper-case letters sort
        // first.
        List<String> sortedGroups = CollectionsKt.sorted(CollectionsKt.distinct(groups));
        boolean hasArchive = false;
        // The scan stops at the first item with an archive; an empty list leaves hasArchive false
        // and adds no catch-up entry.
        if (!this.items.isEmpty()) {
            Iterator<ContentItem> archiveIterator = this.items.iterator();
            while (true) {
                if (!archiveIterator.hasNext()) {
                    break;
                } else if (archiveIterator.next().getTvArchive()) {
                    hasArchive = true;
                    break;
                }
            }
        }
        List<String> categories = new ArrayList<>(10);
        categories.add(fragment.favoritesLabel());
        String recentLabel = fragment.getString(R.string.recently_watched);
        Intrinsics.checkNotNullExpressionValue(recentLabel, "getString(...)");
        categories.add(recentLabel);
        if (hasArchive) {
            String catchupLabel = fragment.getString(R.string.catchup);
            Intrinsics.checkNotNullExpressionValue(catchupLabel, "getString(...)");
            categories.add(catchupLabel);
        }
        // The kids label is added at most once, at the first item that counts as kids.
        if (!this.items.isEmpty()) {
            Iterator<ContentItem> kidsIterator = this.items.iterator();
            while (true) {
                if (!kidsIterator.hasNext()) {
                    break;
                } else if (BrowseFragment.isKidsItem(kidsIterator.next())) {
                    String kidsLabel = fragment.getString(R.string.kids);
                    Intrinsics.checkNotNullExpressionValue(kidsLabel, "getString(...)");
                    categories.add(kidsLabel);
                    break;
                }
            }
        }
        categories.add(fragment.allLabel());
        // Group names follow the fixed labels; a group whose text equals a fixed label appears
        // twice in the list.
        categories.addAll(sortedGroups);
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10));
        // The map keeps insertion order, so counts follow the category order; a repeated name
        // overwrites its value but keeps its first position. The capacity is never below 16.
        Map<String, Integer> counts = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        ListIterator<String> categoryIterator = categories.listIterator(0);
        while (true) {
            if (!categoryIterator.hasNext()) {
                break;
            }
            String name = categoryIterator.next();
            // filterItems is called once per category name, so a list of 8 names means 8 filter
            // passes.
            counts.put(name, Integer.valueOf(fragment.filterItems(name).size()));
        }
        String mode = fragment.mode;
        String selected;
        // The mode decides the first selection. "kids" and "catch" fall back to all when the list
        // has no such category.
        if (mode.equals("fav")) {
            selected = fragment.favoritesLabel();
        } else if (mode.equals("kids")) {
            selected = categories.contains(fragment.getString(R.string.kids)) ? fragment.getString(R.string.kids) : fragment.allLabel();
        } else if (mode.equals("catch")) {
            selected = hasArchive ? fragment.getString(R.string.catchup) : fragment.allLabel();
        } else {
            // last category chosen for this kind, if it still exists
            LibraryStore store = BrowseFragment.library();
            // The key is "browse_cat_" joined with the fragment's kind, so each kind keeps its own
            // saved category.
            String saved = store.prefs.getString("browse_cat_".concat(fragment.kind), null);
            selected = saved != null && categories.contains(saved) ? saved : fragment.allLabel();
        }
        // The Triple order is categories, counts, selected name.
        return new Triple(categories, counts, selected);
    }
}
