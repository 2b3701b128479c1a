package util;

import kotlin.ResultKt;

/** ViewBindings under the name that the main screen uses, which also records a failure as a Result value. */
public final class ViewUtils extends ViewBindings {
    private ViewUtils() {
    }

    /** kotlin.ResultKt.createFailure. */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
