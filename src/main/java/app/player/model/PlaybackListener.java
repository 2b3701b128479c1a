/*
 * Callback for two playback events: a seek request in milliseconds and a reset.
 */
package app.player.model;

public interface PlaybackListener {
    void onSeekRequested(int timeMs);
    void onReset();
}
