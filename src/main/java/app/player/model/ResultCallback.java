package app.player.model;

import app.model.a_2;

/**
 * Receives one a_2 result per call to onResult.
 */
public interface ResultCallback {
    void onResult(a_2 result);
}
