/*
 * Holds only the id of the playback session that a pending format change belongs to; the id cannot
 * change once set.
 */
package source;

/**
 * A format change waiting to be reported for the playback session it belongs to.
 */
public final class PendingFormat {
    public final String sessionId;

    public PendingFormat(String sessionId) {
        this.sessionId = sessionId;
    }
}
