package app.media.metrics;

import compat.TrackEventCompat;

import source.PendingFormat;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;

import androidx.media3.common.util.Util;

/**
 * Gathers per-session playback metrics and track changes, and sends them through the platform
 * PlaybackSession.
 */
public final class PlaybackMetricsTracker {
    public final PlaybackSession playbackSession;
    public final Context appContext;
    public final Timeline.Window timelineWindow;
    public final Timeline.Period timelinePeriod;
    public final HashMap bandwidthByKey;
    public final HashMap durationByKey;
    public final long startTimeMillis;
    public String activeSessionId;
    public PlaybackMetrics.Builder metricsBuilder;
    public Format videoTrackState;
    public Format audioTrackState;
    public Format textTrackState;
    public PlaybackException currentFormat;
    public int rebufferCount;
    public int droppedFrames;
    public int bufferedFrames;
    public int bitrateSamples;
    public int setupCount;
    public int pendingCount;
    public int errorCount;
    public boolean isPlaybackActive;
    public boolean isBuffering;
    public boolean hasPendingReport;
    public PendingFormat videoFormat;
    public PendingFormat audioFormat;
    public PendingFormat textFormat;
    public final PlaybackSessionManager trackChangeTracker;

    public PlaybackMetricsTracker(Context context, PlaybackSession playbackSession) {
        // Holds the application context, not the caller's, so a short-lived context is not kept
        // alive.
        appContext = context.getApplicationContext();
        this.playbackSession = playbackSession;
        timelineWindow = new Timeline.Window();
        timelinePeriod = new Timeline.Period();
        bandwidthByKey = new HashMap<>();
        durationByKey = new HashMap();
        // Track change times are reported relative to this, so callers must pass times from the
        // same elapsedRealtime clock.
        startTimeMillis = SystemClock.elapsedRealtime();
        setupCount = 0;
        pendingCount = 0;
        trackChangeTracker = new PlaybackSessionManager();
        // The manager calls back into this tracker, so it is wired up last in the constructor.
        trackChangeTracker.listener = this;
    }

    /**
     * False for a null event; true only when its session id equals the manager's current one.
     */
    public final boolean isActiveSession(PendingFormat eventTime) {
        if (eventTime != null) {
            String sessionId = (String) eventTime.sessionId;
            String currentSessionId;
            // The manager's current session id is read under its lock.
            synchronized (trackChangeTracker) {
                currentSessionId = trackChangeTracker.currentSessionId;
            }
            if (sessionId.equals(currentSessionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends metrics only if a builder exists and something was recorded, but always clears state
     * so the next session starts from zero.
     */
    public final void reportAndReset() {
        if (metricsBuilder != null && hasPendingReport) {
            MetricsApi.setRebufferCount(metricsBuilder, rebufferCount);
            MetricsApi.setBufferedFrames(metricsBuilder, bufferedFrames);
            MetricsApi.setDroppedFrames(metricsBuilder, droppedFrames);
            Long duration = (Long) durationByKey.get(activeSessionId);
            // A session with no recorded duration or bandwidth reports 0.
            MetricsApi.setDuration(metricsBuilder, duration == null ? 0 : duration.longValue());
            Long bandwidth = (Long) bandwidthByKey.get(activeSessionId);
            MetricsApi.setBandwidth(metricsBuilder, bandwidth == null ? 0 : bandwidth.longValue());
            // Stream source is 1 only when a positive bandwidth was recorded for the session;
            // otherwise it is 0.
            MetricsApi.setStreamSource(metricsBuilder, bandwidth != null && bandwidth > 0 ? 1 : 0);
            playbackSession.reportPlaybackMetrics(metricsBuilder.build());
        }
        metricsBuilder = null;
        activeSessionId = null;
        rebufferCount = 0;
        bufferedFrames = 0;
        droppedFrames = 0;
        videoTrackState = null;
        audioTrackState = null;
        textTrackState = null;
        hasPendingReport = false;
    }

    /**
     * Leaves everything unchanged when the period id is null or the timeline does not contain it.
     */
    public final void updateFromTimeline(Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId) {
        PlaybackMetrics.Builder builder = metricsBuilder;
        if (mediaPeriodId == null) {
            return;
        }
        int midx = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
        if (midx == -1) {
            return;
        }
        Timeline.Period period = timelinePeriod;
        // The shared period and window objects are overwritten on every call.
        timeline.getPeriod(midx, period, false);
        int windowIdx = period.windowIndex;
        Timeline.Window window = timelineWindow;
        timeline.getWindow(windowIdx, window);
        MediaItem.LocalConfiguration mediaItem = window.mediaItem.playbackProperties;
        // Stream type stays 0 when the window has no playback properties.
        int streamType = 0;
        if (mediaItem != null) {
            int type = Util.inferContentType(mediaItem.uri, mediaItem.mimeType);
            // Content type 0 maps to 3, 1 to 5, 2 to 4, and any other value to 1.
            if (type == 0) {
                streamType = 3;
            } else if (type == 1) {
                streamType = 5;
            } else if (type != 2) {
                streamType = 1;
            } else {
                streamType = 4;
            }
        }
        MetricsApiExtras.setStreamType(builder, streamType);
        long dur = window.durationUs;
        // Media duration is set only for a static, non-placeholder, non-live window whose duration
        // is not Long.MIN_VALUE + 1.
        if (dur != -9223372036854775807L && !window.isPlaceholder && !window.isDynamic && !window.isLive()) {
            MetricsApiExtras.setMediaDuration(builder, Util.usToMs(dur));
        }
        // Playback type is 2 for live windows and 1 otherwise.
        MetricsApiExtras.setPlaybackType(builder, !window.isLive() ? 1 : 2);
        // Marks the builder as worth sending on the next reportAndReset.
        hasPendingReport = true;
    }

    /**
     * Reports only when the finished session is the active one and its period is not an ad. The
     * per-session maps are cleared either way.
     */
    public final void onSessionFinished(AnalyticsListener.EventTime eventTime, String sessionId) {
        MediaSource.MediaPeriodId mediaPeriodId = eventTime.mediaPeriodId;
        if ((mediaPeriodId == null || !mediaPeriodId.isAd()) && sessionId.equals(activeSessionId)) {
            // Must run before the removals below, because reporting reads this session's duration
            // and bandwidth.
            reportAndReset();
        }
        durationByKey.remove(sessionId);
        bandwidthByKey.remove(sessionId);
    }

    public final void reportTrackChange(int trackType, long timeMs, Format format, int selection) {
        // Example: created at 1000 ms, called with 4500 ms, gives 3500 ms since creation.
        TrackChangeEvent.Builder builder = MetricsApiExtras.newTrackChangeEvent(trackType).setTimeSinceCreatedMillis(timeMs - startTimeMillis);
        if (format != null) {
            int selectionReason;
            TrackEventCompat.setTrackStateOn(builder);
            // Selection 1 maps to 2, 2 to 3, 3 to 4, and anything else to 1.
            if (selection == 1) {
                selectionReason = 2;
            } else if (selection == 2) {
                selectionReason = 3;
            } else if (selection == 3) {
                selectionReason = 4;
            } else {
                selectionReason = 1;
            }
            TrackEventCompat.setTrackChangeReason(builder, selectionReason);
            String containerMimeType = format.containerMimeType;
            if (containerMimeType != null) {
                TrackEventCompat.setContainerMimeType(builder, containerMimeType);
            }
            String sampleMimeType = format.sampleMimeType;
            if (sampleMimeType != null) {
                TrackEventCompat.setSampleMimeType(builder, sampleMimeType);
            }
            String codecs = format.codecs;
            if (codecs != null) {
                TrackEventCompat.setCodecName(builder, codecs);
            }
            int br = format.bitrate;
            // A value of -1 marks a field as unset, so it is left off the event.
            if (br != -1) {
                TrackEventCompat.setBitrate(builder, br);
            }
            int wdt = format.width;
            if (wdt != -1) {
                MetricsApi.setWidth(builder, wdt);
            }
            int hgt = format.height;
            if (hgt != -1) {
                MetricsApi.setHeight(builder, hgt);
            }
            int fr = format.channelCount;
            if (fr != -1) {
                MetricsApi.setChannelCount(builder, fr);
            }
            int ch = format.sampleRate;
            if (ch != -1) {
                MetricsApiExtras.setSampleRate(builder, ch);
            }
            String langTag = format.language;
            if (langTag != null) {
                // Splits a tag such as "en-US" into language and region.
                String[] languageParts = langTag.split("-", -1);
                // A tag without "-" gives no region. Subtags after the second are dropped, so
                // "zh-Hans-CN" gives "zh" and "Hans".
                Pair<String, String> splitLanguageCountry = Pair.create(languageParts[0], languageParts.length >= 2 ? languageParts[1] : null);
                MetricsApiExtras.setLanguage(builder, (String) splitLanguageCountry.first);
                if (splitLanguageCountry.second != null) {
                    MetricsApiExtras.setLanguageRegion(builder, (String) splitLanguageCountry.second);
                }
            }
            float fRate = format.frameRate;
            if (fRate != -1.0f) {
                MetricsApiExtras.setFrameRate(builder, fRate);
            }
        } else {
            // A null format reports the track as turned off.
            MetricsApiExtras.setTrackStateOff(builder);
        }
        hasPendingReport = true;
        // Track changes are sent at once, unlike playback metrics, which wait for reportAndReset.
        playbackSession.reportTrackChangeEvent(builder.build());
    }
}
