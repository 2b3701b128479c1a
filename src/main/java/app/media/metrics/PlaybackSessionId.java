/*
 * Identifies one playback session by a string id and, from API 31, an Android log session id in a
 * holder. Below API 31 the single-argument constructor leaves the holder null. Each instance gets
 * its own token, used in both equals and hashCode, so two separately built ids are never equal,
 * even with the same string and holder; an instance matches only itself.
 */
package app.media.metrics;

import android.media.metrics.LogSessionId;

import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class PlaybackSessionId {
    public final LogSessionIdHolder sessionIdHolder;
    public final String id;
    public final Object equalityToken;

    static {
        if (Util.SDK_INT < 31) {
            new PlaybackSessionId("");
        } else {
            new PlaybackSessionId(LogSessionIdHolder.UNSET, "");
        }
    }

    public PlaybackSessionId(LogSessionId logSessionId, String id) {
        this(new LogSessionIdHolder(logSessionId), id);
    }

    public PlaybackSessionId(String id) {
        // Throws an IllegalStateException on API 31 or later, where a log session id is expected.
        Assertions.checkState(Util.SDK_INT < 31);
        this.id = id;
        this.sessionIdHolder = null;
        this.equalityToken = new Object();
    }

    public PlaybackSessionId(LogSessionIdHolder logSessionIdHolder, String id) {
        this.sessionIdHolder = logSessionIdHolder;
        this.id = id;
        this.equalityToken = new Object();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackSessionId)) {
            return false;
        }
        PlaybackSessionId other = (PlaybackSessionId) obj;
        return Objects.equals(this.id, other.id) && Objects.equals(this.sessionIdHolder, other.sessionIdHolder) && Objects.equals(this.equalityToken, other.equalityToken);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.sessionIdHolder, this.equalityToken);
    }
}
