/*
 * Hosts a browse screen: it inflates a layout holding a toolbar and a fragment container, and
 * reads "kind", "playlist", "title" and "mode" from the starting intent, falling back to defaults
 * for absent values. The title goes to the toolbar. The other three values become arguments of a
 * `BrowseFragment` placed in the container, but only on first creation. System bars are hidden on
 * create and whenever focus returns.
 */
package ma.eur.player.ui.content;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.listeners.BackClickListener;

import app.browse.BrowseFragment;
import app.databinding.ActivityContentBinding;

import com.google.android.material.appbar.MaterialToolbar;

import util.SystemUi;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.app.AppCompatActivity;
import ma.eur.player.R;

public final class ContentActivity extends AppCompatActivity {
    public ActivityContentBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_content, null, false);
        // Starts at the container ID and switches to the toolbar ID only after the container is
        // found, so the exception names the first missing view.
        int missingId = R.id.container;
        if (ViewBindings.findChildViewById(root, R.id.container) != null) {
            MaterialToolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar != null) {
                // The layout root must be a `LinearLayout` for this cast to succeed.
                LinearLayout layout = (LinearLayout) root;
                this.binding = new ActivityContentBinding(layout, toolbar);
                this.setContentView(layout);

                SystemUi.hideSystemBars(this);

                String kind = getIntent().getStringExtra("kind");
                if (kind == null) {
                    // An absent "kind" extra means live content is browsed.
                    kind = "live";
                }
                // Defaults to 0 when the intent carries no "playlist" extra.
                long playlistId = getIntent().getLongExtra("playlist", 0L);
                String title = getIntent().getStringExtra("title");
                if (title == null) {
                    title = getString(R.string.app_name);
                }

                this.binding.toolbar.setTitle(title);

                // Selector 10 picks this screen's branch inside the shared `BackClickListener`.
                this.binding.toolbar.setNavigationOnClickListener(new BackClickListener(this, 10));

                String mode = getIntent().getStringExtra("mode");
                if (mode == null) {
                    mode = "";
                }

                // On recreation the fragment manager restores the existing fragment, so adding one
                // here would stack a duplicate; note that the title is not passed to the fragment.
                if (savedInstanceState == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    Fragment browseFragment = new BrowseFragment();
                    Bundle args = new Bundle();
                    args.putString("kind", kind);
                    args.putLong("playlist", playlistId);
                    args.putString("mode", mode);

                    browseFragment.setArguments(args);
                    transaction.replace(R.id.container, browseFragment);
                    transaction.commit();
                }
                return;
            }
            missingId = R.id.toolbar;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemUi.hideSystemBars(this);
        }
    }
}
