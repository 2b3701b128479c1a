package androidx.mediarouter.app;

import android.app.Activity;
import android.view.View;

/**
 * The app's own back button listener under its decompiled name (not part of mediarouter, despite
 * the package): every kind (10 browse, 11 movie detail, 12 series detail) finishes its activity.
 */
public final class b_2 implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public b_2(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
