/*
 * Wraps one platform LogSessionId in a final field.
 */
package app.media.metrics;

import android.media.metrics.LogSessionId;

/**
 * Holds a platform LogSessionId (API 31), so that classes naming this holder load on older APIs.
 */
public final class LogSessionIdHolder {
    /**
     * Built when the class initializes; that reads LogSessionId and so needs API 31 at that
     * moment.
     */
    public static final LogSessionIdHolder UNSET = new LogSessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);

    public final LogSessionId logSessionId;

    public LogSessionIdHolder(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
