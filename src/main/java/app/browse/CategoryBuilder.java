package app.browse;

import android.content.SharedPreferences;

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
 * Builds the category list, the item count for each category, and the category selected at start.
 */
public final class CategoryBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<ContentItem> items;
    public final BrowseFragment fragment;

    public CategoryBuilder(List<ContentItem> list, BrowseFragment browseFragment, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.fragment = browseFragment;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CategoryBuilder) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategoryBuilder(this.items, this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List arrayList = new ArrayList();
        for (ContentItem group : this.items) {
            String group2 = group.getGroup();
            String str = null;
            String trimmed = group2 != null ? StringsKt.trim(group2).toString() : null;
            // Groups that are null, or blank after trimming, add no category.
            if (trimmed != null && !StringsKt.isBlank(trimmed)) {
                str = trimmed;
            }
            if (str != null) {
                arrayList.add(str);
            }
        }
        List sortedGroups = CollectionsKt.sorted(CollectionsKt.distinct(arrayList));
        boolean z = false;
        if (!this.items.isEmpty()) {
            Iterator<ContentItem> it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getTvArchive()) {
                    z = true;
                    break;
                }
            }
        }
        // Order: favourites, a fixed label, the archive label, the kids label, all, then the
        // groups. The archive label appears only if some item has an archive. The kids label is
        // added at most once, when some item is a kids item. For example, with neither, the order
        // is favourites, the fixed label, all, then the groups.
        List<String> categories = new ArrayList<>(10);
        BrowseFragment browseFragment = this.fragment;
        categories.add(browseFragment.favoritesLabel());
        String l = browseFragment.getString(R.string.recently_watched);
        Intrinsics.checkNotNullExpressionValue(l, "getString(...)");
        categories.add(l);
        if (z) {
            String l2 = browseFragment.getString(R.string.catchup);
            Intrinsics.checkNotNullExpressionValue(l2, "getString(...)");
            categories.add(l2);
        }
        if (!this.items.isEmpty()) {
            Iterator<ContentItem> it2 = this.items.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (BrowseFragment.isKidsItem(it2.next())) {
                    String l3 = browseFragment.getString(R.string.kids);
                    Intrinsics.checkNotNullExpressionValue(l3, "getString(...)");
                    categories.add(l3);
                    break;
                }
            }
        }
        categories.add(browseFragment.allLabel());
        categories.addAll(sortedGroups);
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10));
        // The capacity is at least 16. LinkedHashMap keeps the category order. A group spelled
        // like a fixed label shares its key, and both get the same count because filterItems
        // receives the same string.
        Map<String, Integer> linkedHashMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        ListIterator listIterator = categories.listIterator(0);
        while (true) {
            ListIterator iterator = listIterator;
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            linkedHashMap.put((String) next, Integer.valueOf(browseFragment.filterItems((String) next).size()));
        }
        String str4 = browseFragment.mode;
        String l4;
        // The mode decides the first selection. "kids" and "catch" fall back to all when the list
        // has no such category.
        if (str4.equals("fav")) {
            l4 = browseFragment.favoritesLabel();
        } else if (str4.equals("kids")) {
            l4 = categories.contains(browseFragment.getString(R.string.kids)) ? browseFragment.getString(R.string.kids) : browseFragment.allLabel();
        } else if (str4.equals("catch")) {
            l4 = z ? browseFragment.getString(R.string.catchup) : browseFragment.allLabel();
        } else {
            // last category chosen for this kind, if it still exists
            LibraryStore store = BrowseFragment.library();
            String saved = ((SharedPreferences) store.prefs).getString("browse_cat_".concat(browseFragment.kind), null);
            // The category saved under "browse_cat_" plus kind is restored only if it is still in
            // the list. Otherwise all is selected.
            l4 = saved != null && categories.contains(saved) ? saved : browseFragment.allLabel();
        }
        // The result holds the categories, the count map and the initial selection, in that order.
        return new Triple(categories, linkedHashMap, l4);
    }
}
