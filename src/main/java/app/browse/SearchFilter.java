package app.browse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import ma.eur.player.data.model.ContentItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;

/**
 * Narrows the result of filterItems for category by matching item names against search.
 */
public final class SearchFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowseFragment fragment;
    public final String category;
    public final String search;

    public SearchFilter(BrowseFragment fragment, String category, String search, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.category = category;
        this.search = search;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs its body once.
        return ((SearchFilter) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SearchFilter(this.fragment, this.category, this.search, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List<ContentItem> items = this.fragment.filterItems(this.category);
        String search = this.search;
        // An empty search returns the filterItems result unchanged.
        if (search.length() == 0) {
            return items;
        }
        List<ContentItem> matches = new ArrayList<>();
        for (ContentItem item : items) {
            // Names are lowered with Locale.ROOT, so the result does not depend on the device
            // locale. The search comes lowered from BrowseFragment.applyFilters.
            String lowerCase = item.getName().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (StringsKt.contains(lowerCase, search, false)) {
                matches.add(item);
            }
        }
        return matches;
    }
}
