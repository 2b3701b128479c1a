/*
 * Closes the screen that owns the back view when that view is clicked.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

/**
 * The back button listener of the browse, movie detail and series detail screens: every kind (10
 * browse, 11 movie detail, 12 series detail) finishes its activity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public BackClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Android then shows the activity below it in the task, if there is one.
        this.activity.finish();
    }
}
