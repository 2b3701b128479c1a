package intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The invented name of Kotlin's suspension marker (kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED). */
public final class CoroutineMarker {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private CoroutineMarker() {
    }
}
