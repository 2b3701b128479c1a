package util;

import android.view.View;

import kotlin.ResultKt;

/**
 * The invented name under which the main screen looks up its views (androidx.viewbinding.ViewBindings)
 * and records a failure as a Result value (kotlin.ResultKt.createFailure).
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
