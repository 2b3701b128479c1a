/*
 * Runs as a coroutine body that reads cached content for one playlist id and kind from the shared
 * ContentCache. create copies both captured values into a new instance bound to the given
 * continuation, and invoke does that and runs it at once. The value invokeSuspend returns, which
 * is cache.get's result, becomes the coroutine's result.
 */
package app.browse;

import cache.ContentCache;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import ma.eur.player.AppServices;

public final class ContentCacheLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long playlistId;
    public final String kind;

    /**
     * Takes kind before playlistId, the reverse of ContentCacheSaveJob's constructor.
     */
    public ContentCacheLoadJob(String kind, long playlistId, Continuation completion) {
        super(2, completion);
        this.playlistId = playlistId;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContentCacheLoadJob(this.kind, this.playlistId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ContentCacheLoadJob) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ContentCache cache = AppServices.contentCache;
        // An unset AppServices.contentCache throws UninitializedPropertyAccessException naming
        // contentCache.
        if (cache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentCache");
            throw null;
        }
        return cache.get(this.playlistId, this.kind);
    }
}
