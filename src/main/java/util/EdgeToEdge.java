package util;

import android.app.Activity;

/** The invented name under which the main screen goes full screen: SystemUi.hideSystemBars. */
public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void apply(Activity activity) {
        SystemUi.hideSystemBars(activity);
    }
}
