/*
 * Inflates the player layout and looks up each control once, keeping them in final fields for the
 * player screen. The constructor is private, so inflate is the only way to create a binding, and
 * every lookup happens there in one pass over the newly inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import ma.eur.player.R;

/** The views of the player layout. */
public final class PlayerBinding {
    public final View rootView;
    public final PlayerView playerView;
    public final ProgressBar loadingIndicator;
    public final View topBar;
    public final View sideBar;
    public final View navigationBar;
    public final View bottomBar;
    public final TextView titleView;
    public final View castButton;
    public final ImageButton lockButton;
    public final Button closeButton;
    public final Button previousButton;
    public final Button nextButton;
    public final Button qualityButton;
    public final Button resizeButton;

    /**
     * findViewById gives null for an id the layout lacks. A view whose class does not fit its
     * field throws ClassCastException here, when the binding is built.
     */
    private PlayerBinding(View rootView) {
        this.rootView = rootView;
        this.playerView = rootView.findViewById(R.id.playerView);
        this.loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        this.topBar = rootView.findViewById(R.id.topBar);
        this.sideBar = rootView.findViewById(R.id.sideBar);
        this.navigationBar = rootView.findViewById(R.id.navigationBar);
        this.bottomBar = rootView.findViewById(R.id.bottomBar);
        this.titleView = rootView.findViewById(R.id.titleView);
        this.castButton = rootView.findViewById(R.id.castButton);
        this.lockButton = rootView.findViewById(R.id.lockButton);
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.previousButton = rootView.findViewById(R.id.previousButton);
        this.nextButton = rootView.findViewById(R.id.nextButton);
        this.qualityButton = rootView.findViewById(R.id.qualityButton);
        this.resizeButton = rootView.findViewById(R.id.resizeButton);
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and not attached, so the caller attaches
        // rootView itself, for example with setContentView.
        return new PlayerBinding(inflater.inflate(R.layout.activity_player, null, false));
    }
}
