package app.player.ui;

import ma.eur.player.ui.player.PlayerActivity;

import v1.B_2;

/**
 * Holds a PlayerActivity so it can be passed as a B_2.
 */
public final class ActivityHandle implements B_2 {
    public final PlayerActivity activity;

    public ActivityHandle(PlayerActivity activity) {
        this.activity = activity;
    }
}
