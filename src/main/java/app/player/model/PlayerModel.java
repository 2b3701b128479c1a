package app.player.model;

import java.util.Set;

import app.browse.q_2;
import app.model.c_2;

import B2.b_2;
import B2.f_2;

/**
 * Player model contract: readiness, loading and seeking flags, tracks, title, selection, listeners
 * and teardown.
 */
public interface PlayerModel {
    boolean isReady();

    boolean isLoading();

    boolean isSeeking();

    c_2[] getTracks();

    String getTitle();
    void setTitle(String title);

    void applySelection(f_2 selection, Set selectedKeys);

    Set getSelectedKeys();

    void setCallback(q_2 callback);
    void setListener(b_2 listener);

    int getState();

    void release();
    void stop();
}
