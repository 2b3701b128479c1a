/*
 * Player model contract exposing ready, loading and seeking flags, the tracks, an editable title,
 * key-based track selection, callback and listener setters, an int state, and stop and release.
 */
package app.player.model;

import java.util.Set;

import app.model.PlayerComponent;

public interface PlayerModel {
    boolean isReady();

    boolean isLoading();

    boolean isSeeking();

    PlayerComponent[] getTracks();

    String getTitle();
    void setTitle(String title);

    void applySelection(TrackSelection selection, Set selectedKeys);

    Set getSelectedKeys();

    void setCallback(PlayerModelCallback callback);
    void setListener(PlayerModelListener listener);

    int getState();

    void release();
    void stop();
}
