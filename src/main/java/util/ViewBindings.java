package util;

import android.view.View;

/** The invented name under which the screens look up their views (androidx.viewbinding.ViewBindings). */
public final class ViewBindings {
    private ViewBindings() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}
