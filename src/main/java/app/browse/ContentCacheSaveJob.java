package app.browse;

import cache.ContentCache;

import java.util.List;

public final class ContentCacheSaveJob extends S3.g_2 implements Y3.p_2 {
    public final long contentId;
    public final String contentKey;
    public final List items;

    public ContentCacheSaveJob(long contentId, String contentKey, List items, Q3.d_2 completion) {
        super(2, completion);
        this.contentId = contentId;
        this.contentKey = contentKey;
        this.items = items;
    }

    @Override
    public final Q3.d_2 h(Q3.d_2 completion, Object value) {
        List items = this.items;
        return new ContentCacheSaveJob(this.contentId, this.contentKey, items, completion);
    }

    @Override
    public final Object g(Object scope, Object completion) {
        i4.t_2 coroutineScope = (i4.t_2) scope;
        ContentCacheSaveJob job = (ContentCacheSaveJob) h((Q3.d_2) completion, coroutineScope);
        M3.k_2 unit = M3.k_2.a;
        job.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object result) {
        K4.l_2.G(result);
        ContentCache cache = com.google.android.gms.internal.cast.o_2.h_2;
        // This throws if the shared content cache has not been set.
        if (cache == null) {
            Z3.g_2.h("contentCache");
            throw null;
        }
        List items = this.items;
        cache.put(this.contentId, this.contentKey, items);
        return M3.k_2.a;
    }
}
