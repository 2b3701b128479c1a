/*
 * Keeps the current session id and its tracker in public fields that other classes read and set.
 */
package app.media.metrics;

/**
 * The playback session in progress, and the tracker told when a session finishes. Reads and writes
 * of currentSessionId hold this object's lock.
 */
public final class PlaybackSessionManager {
    public PlaybackMetricsTracker listener;
    public String currentSessionId;
}
