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
 * Narrows the result of filterItems for query by matching item names against filter.
 */
public final class SearchFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowseFragment fragment;
    public final String query;
    public final String filter;

    public SearchFilter(BrowseFragment browseFragment, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.fragment = browseFragment;
        this.query = str;
        this.filter = str2;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh instance through create and runs its body once.
        return ((SearchFilter) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchFilter(this.fragment, this.query, this.filter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List filter = this.fragment.filterItems(this.query);
        String str = this.filter;
        // An empty filter returns the filterItems result unchanged.
        if (str.length() == 0) {
            return filter;
        }
        List arrayList = new ArrayList();
        for (Object next : filter) {
            // Names are lowered with Locale.ROOT, so the result does not depend on the device
            // locale. The filter comes lowered from BrowseFragment.applyFilters.
            String lowerCase = ((ContentItem) next).getName().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (StringsKt.contains(lowerCase, str, false)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
