package app.browse;

import cache.ContentCache;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import ma.eur.player.AppServices;

/**
 * Suspend lambda of arity two, taking a scope and a continuation, that reads one cache entry.
 */
public final class ContentCacheReadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long cacheTimestamp;
    public final String cacheKey;

    public ContentCacheReadLambda(String kind, long ts, Continuation completion) {
        super(2, completion);
        this.cacheTimestamp = ts;
        this.cacheKey = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call runs a fresh copy built by create, carrying the same timestamp and key.
        return ((ContentCacheReadLambda) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        long j = this.cacheTimestamp;
        String str = this.cacheKey;
        return new ContentCacheReadLambda(str, j, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before any cache read.
        ResultKt.throwOnFailure(obj);
        ContentCache contentCache = AppServices.contentCache;
        return contentCache.load(this.cacheTimestamp, this.cacheKey);
    }
}
