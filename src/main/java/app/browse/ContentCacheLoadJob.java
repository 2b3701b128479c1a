package app.browse;

import cache.ContentCache;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import ma.eur.player.AppServices;

public final class ContentCacheLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long contentId;
    public final String contentKey;

    /**
     * The argument order is key, then id, which is the reverse of ContentCacheSaveJob.
     */
    public ContentCacheLoadJob(String contentKey, long contentId, Continuation completion) {
        super(2, completion);
        this.contentId = contentId;
        this.contentKey = contentKey;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContentCacheLoadJob(this.contentKey, this.contentId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Unlike the save job, the loaded items are returned to the caller.
        return ((ContentCacheLoadJob) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ContentCache cache = AppServices.contentCache;
        // This throws if the shared content cache has not been set.
        if (cache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentCache");
            throw null;
        }
        return cache.get(this.contentId, this.contentKey);
    }
}
