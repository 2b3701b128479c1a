package app.player.ui;

import ma.eur.player.ui.player.PlayerActivity;

/**
 * Holds a PlayerActivity so it can be passed as a PlayerHandle.
 */
public final class ActivityHandle implements PlayerHandle {
    public final PlayerActivity activity;

    public ActivityHandle(PlayerActivity activity) {
        this.activity = activity;
    }
}
