/*
 * Runs as a coroutine body that stores a list of content items in the shared ContentCache under
 * one playlist id and kind. invoke builds a fresh copy through create and runs invokeSuspend once;
 * both return Unit, so callers get no value back.
 */
package app.browse;

import cache.ContentCache;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import ma.eur.player.AppServices;
import ma.eur.player.data.model.ContentItem;

public final class ContentCacheSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long playlistId;
    public final String kind;
    public final List<ContentItem> items;

    /**
     * Takes playlistId before kind, the reverse of ContentCacheLoadJob. The list reference is kept
     * as given, not copied, so changes made to it before put runs are stored too.
     */
    public ContentCacheSaveJob(long playlistId, String kind, List<ContentItem> items, Continuation completion) {
        super(2, completion);
        this.playlistId = playlistId;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContentCacheSaveJob(this.playlistId, this.kind, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ContentCacheSaveJob job = (ContentCacheSaveJob) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ContentCache cache = AppServices.contentCache;
        // Without contentCache set, nothing is stored and UninitializedPropertyAccessException is
        // thrown.
        if (cache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentCache");
            throw null;
        }
        cache.put(this.playlistId, this.kind, this.items);
        return Unit.INSTANCE;
    }
}
