package viewutil;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The invented name under which the screens look up their views (androidx.viewbinding.ViewBindings). */
public final class ViewLookup {
    private ViewLookup() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
