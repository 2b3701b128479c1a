/*
 * Keeps the content screen's root layout and toolbar, both passed in already found, so screen code
 * reaches them without lookups.
 */
package app.databinding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;

/** The views of the content screen (R.layout.activity_content) that ContentActivity keeps. */
public final class ActivityContentBinding {
  public final LinearLayout root;
  public final MaterialToolbar toolbar;

  public ActivityContentBinding(LinearLayout root, MaterialToolbar toolbar) {
    this.root = root;
    this.toolbar = toolbar;
  }
}
