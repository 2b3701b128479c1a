package app.browse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ma.eur.player.data.model.ContentItem;

/**
 * Narrows the result of filterItems for query by matching item names against filter.
 */
public final class SearchFilter extends S3.g_2 implements Y3.p_2 {
    public final BrowseFragment fragment;
    public final String query;
    public final String filter;

    public SearchFilter(BrowseFragment browseFragment, String str, String str2, Q3.d_2 continuation) {
        super(2, continuation);
        this.fragment = browseFragment;
        this.query = str;
        this.filter = str2;
    }

    @Override
    public final Object g(Object obj, Object continuation) {
        // Each call builds a fresh instance through h and runs its body once.
        return ((SearchFilter) h((Q3.d_2) continuation, obj)).i(M3.k_2.a);
    }

    @Override
    public final Q3.d_2 h(Q3.d_2 continuation, Object obj) {
        return new SearchFilter(this.fragment, this.query, this.filter, continuation);
    }

    @Override
    public final Object i(Object obj) {
        K4.l_2.G(obj);
        List filter = BrowseFragment.filterItems(this.fragment, this.query);
        String str = this.filter;
        // An empty filter returns the filterItems result unchanged.
        if (str.length() == 0) {
            return filter;
        }
        List arrayList = new ArrayList();
        for (Object next : filter) {
            // Names are lowered with Locale.ROOT, so the result does not depend on the device
            // locale. The filter itself is not lowered here.
            String lowerCase = ((ContentItem) next).getName().toLowerCase(Locale.ROOT);
            Z3.g_2.d(lowerCase, "toLowerCase(...)");
            if (h4.e_2.h0(lowerCase, str, false)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
