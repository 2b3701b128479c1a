package K4;

import kotlin.ResultKt;

/**
 * The decompiled name of Kotlin's Result helpers (kotlin.ResultKt) that the lines call; each member
 * hands on to the real function.
 */
public final class l_2 {
    private l_2() {
    }

    /** throwOnFailure: rethrows the failure that a resumed coroutine was handed. */
    public static void G(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** createFailure: the failed Result value of an exception. */
    public static Object m(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
