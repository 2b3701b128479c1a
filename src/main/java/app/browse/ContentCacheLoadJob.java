package app.browse;

import cache.ContentCache;

public final class ContentCacheLoadJob extends S3.g_2 implements Y3.p_2 {
    public final long contentId;
    public final String contentKey;

    /**
     * The argument order is key, then id, which is the reverse of ContentCacheSaveJob.
     */
    public ContentCacheLoadJob(String contentKey, long contentId, Q3.d_2 completion) {
        super(2, completion);
        this.contentId = contentId;
        this.contentKey = contentKey;
    }

    @Override
    public final Q3.d_2 h(Q3.d_2 completion, Object value) {
        return new ContentCacheLoadJob(this.contentKey, this.contentId, completion);
    }

    @Override
    public final Object g(Object scope, Object completion) {
        i4.t_2 coroutineScope = (i4.t_2) scope;
        // Unlike the save job, the loaded items are returned to the caller.
        return ((ContentCacheLoadJob) h((Q3.d_2) completion, coroutineScope)).i(M3.k_2.a);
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
        return cache.get(this.contentId, this.contentKey);
    }
}
