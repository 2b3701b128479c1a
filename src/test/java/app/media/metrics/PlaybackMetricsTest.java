/*
 * Tests PlaybackMetricsTracker against a real PlaybackSession whose IMediaMetricsManager is a
 * dynamic proxy, so whatever the session reports lands in the reports list. The tests set the
 * tracker's fields directly to reach a running session without a player. They then check the
 * PlaybackMetrics built when that session finishes, a TrackChangeEvent sent at once, and the
 * equality rules of PlaybackSessionId.
 */
package app.media.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.metrics.IMediaMetricsManager;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import source.PendingFormat;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackMetricsTest {
    /**
     * Filled by the proxy in call order; each test reads the first entry.
     */
    private final List<Object> reports = new ArrayList<>();
    private final PlaybackMetricsTracker tracker;

    public PlaybackMetricsTest() {
        // The platform service behind the session records what is reported.
        IMediaMetricsManager service = (IMediaMetricsManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMediaMetricsManager.class}, (proxy, method, args) -> {
                    // Each call's second argument is recorded, and the tests cast it to the
                    // metrics object they expect to see reported.
                    reports.add(args[1]);
                    return null;
                });
        PlaybackSession session = new PlaybackSession("s", new MediaMetricsManager(service, 0));
        tracker = new PlaybackMetricsTracker(RuntimeEnvironment.getApplication(), session);
    }

    @Test
    public void finishedActiveSessionReportsItsMetrics() {
        // A 60 s timeline that is seekable and not dynamic, with an .m3u8 URI. From these the
        // tracker must report HLS, video on demand and 60000 ms.
        Timeline timeline = new SinglePeriodTimeline(60_000_000, true, false, false, null, MediaItem.fromUri("http://h/a.m3u8"));
        MediaSource.MediaPeriodId period = new MediaSource.MediaPeriodId(timeline.getUidOfPeriod(0));
        // With s1 as the session manager's current id, a format tagged s1 counts as belonging to
        // the active session.
        tracker.sessionManager.currentSessionId = "s1";
        assertTrue(tracker.isActiveSession(new PendingFormat("s1")));
        // A fresh builder, an active id and 2048 bytes read make s1 look like a session in
        // progress.
        tracker.metricsBuilder = new PlaybackMetrics.Builder();
        tracker.activeSessionId = "s1";
        tracker.bytesReadBySession.put("s1", 2048L);
        tracker.updateFromTimeline(timeline, period);
        // Finishing s1 sends the built metrics, then drops the builder and the byte counts, as the
        // last two assertions check.
        tracker.onSessionFinished(new AnalyticsListener.EventTime(0, timeline, 0, period, 0, timeline, 0, period, 0, 0), "s1");
        PlaybackMetrics metrics = (PlaybackMetrics) reports.get(0);
        assertEquals(PlaybackMetrics.STREAM_TYPE_HLS, metrics.getStreamType());
        assertEquals(PlaybackMetrics.PLAYBACK_TYPE_VOD, metrics.getPlaybackType());
        assertEquals(60_000, metrics.getMediaDurationMillis());
        assertEquals(2048, metrics.getNetworkBytesRead());
        assertEquals(PlaybackMetrics.STREAM_SOURCE_NETWORK, metrics.getStreamSource());
        assertNull(tracker.metricsBuilder);
        assertTrue(tracker.bytesReadBySession.isEmpty());
    }

    @Test
    public void trackChangeIsSentAtOnce() {
        Format format = new Format.Builder().setWidth(1280).setLanguage("en-US").build();
        // The event is timed 500 ms after the tracker's start, so timeSinceCreated is 500. The
        // format sets no height, so -1 is reported, and the region comes from en-US as lowercase
        // us.
        tracker.reportTrackChange(TrackChangeEvent.TRACK_TYPE_VIDEO, tracker.startTimeMillis + 500, format, 1);
        TrackChangeEvent event = (TrackChangeEvent) reports.get(0);
        assertEquals(500, event.getTimeSinceCreatedMillis());
        assertEquals(TrackChangeEvent.TRACK_STATE_ON, event.getTrackState());
        assertEquals(TrackChangeEvent.TRACK_CHANGE_REASON_INITIAL, event.getTrackChangeReason());
        assertEquals(1280, event.getWidth());
        assertEquals(-1, event.getHeight());
        assertEquals("us", event.getLanguageRegion());
    }

    @Test
    public void sessionIdsAreDistinctTokens() {
        // Two ids built from the same holder and name are still unequal, so equality is by
        // identity. The one-argument constructor must throw IllegalStateException.
        PlaybackSessionId id = new PlaybackSessionId(LogSessionId.LOG_SESSION_ID_NONE, "p");
        assertEquals(id, id);
        assertNotEquals(id, new PlaybackSessionId(id.sessionIdHolder, "p"));
        assertThrows(IllegalStateException.class, () -> new PlaybackSessionId("p"));
    }
}
