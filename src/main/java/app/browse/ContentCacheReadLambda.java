package app.browse;

import cache.ContentCache;

import concurrent.Scope;

import core.Unit;

import coroutines.Continuation;

import functions.Function2;

import results.ResultChecks;

import suspending.SuspendLambda;

/**
 * Suspend lambda of arity two, taking a scope and a continuation, that reads one cache entry.
 */
public final class ContentCacheReadLambda extends SuspendLambda implements Function2 {
    public final long cacheTimestamp;
    public final String cacheKey;

    public ContentCacheReadLambda(String kind, long ts, Continuation completion) {
        super(2, completion);
        this.cacheTimestamp = ts;
        this.cacheKey = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope coroutineScope = (Scope) obj;
        // Each call runs a fresh copy built by create, carrying the same timestamp and key.
        return ((ContentCacheReadLambda) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object obj) {
        long j = this.cacheTimestamp;
        String str = this.cacheKey;
        return new ContentCacheReadLambda(str, j, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before any cache read.
        ResultChecks.throwOnFailure(obj);
        ContentCache contentCache = com.google.android.gms.internal.cast.o_2.h_2;
        return contentCache.load(this.cacheTimestamp, this.cacheKey);
    }
}
