/*
 * A suspend block that reads cached content for one playlist id and kind from the app-wide content
 * cache and returns what the cache gives back. It has no suspension point, so invokeSuspend
 * returns the loaded value in a single step.
 */
package app.browse;

import cache.ContentCache;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import ma.eur.player.AppServices;

public final class ContentCacheReadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long playlistId;
    public final String kind;

    public ContentCacheReadLambda(String kind, long playlistId, Continuation completion) {
        super(2, completion);
        this.playlistId = playlistId;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call runs a fresh copy built by create, carrying the same playlist id and kind.
        return ((ContentCacheReadLambda) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContentCacheReadLambda(this.kind, this.playlistId, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed in on resume is rethrown instead of reading the cache.
        ResultKt.throwOnFailure(result);
        ContentCache contentCache = AppServices.contentCache;
        return contentCache.load(this.playlistId, this.kind);
    }
}
