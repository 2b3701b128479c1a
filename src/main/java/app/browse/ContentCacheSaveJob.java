package app.browse;

import cache.ContentCache;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import ma.eur.player.AppServices;

public final class ContentCacheSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long contentId;
    public final String contentKey;
    public final List items;

    public ContentCacheSaveJob(long contentId, String contentKey, List items, Continuation completion) {
        super(2, completion);
        this.contentId = contentId;
        this.contentKey = contentKey;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        List items = this.items;
        return new ContentCacheSaveJob(this.contentId, this.contentKey, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ContentCacheSaveJob job = (ContentCacheSaveJob) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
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
        List items = this.items;
        cache.put(this.contentId, this.contentKey, items);
        return Unit.INSTANCE;
    }
}
