package util;

import android.view.View;

/**
 * The invented name under which the screens look up their views (androidx.viewbinding.ViewBindings);
 * ViewUtils and viewutil.ViewLookup are the same helper under the other names the lines use.
 */
public class ViewBindings {
    protected ViewBindings() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}
