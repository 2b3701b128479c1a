package app.player.model;

import app.model.CallResult;

/**
 * Receives one CallResult result per call to onResult.
 */
public interface ResultCallback {
    void onResult(CallResult result);
}
