package app.media.metrics;

import source.PendingFormat;

import androidx.media3.common.C;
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
            metricsBuilder.setAudioUnderrunCount(rebufferCount);
            metricsBuilder.setVideoFramesPlayed(bufferedFrames);
            metricsBuilder.setVideoFramesDropped(droppedFrames);
            Long duration = (Long) durationByKey.get(activeSessionId);
            // A session with no recorded duration or bandwidth reports 0.
            metricsBuilder.setNetworkTransferDurationMillis(duration == null ? 0 : duration.longValue());
            Long bandwidth = (Long) bandwidthByKey.get(activeSessionId);
            metricsBuilder.setNetworkBytesRead(bandwidth == null ? 0 : bandwidth.longValue());
            // Stream source is NETWORK only when a positive bandwidth was recorded for the session;
            // otherwise it is UNKNOWN.
            metricsBuilder.setStreamSource(bandwidth != null && bandwidth > 0 ? PlaybackMetrics.STREAM_SOURCE_NETWORK : PlaybackMetrics.STREAM_SOURCE_UNKNOWN);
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
        if (midx == C.INDEX_UNSET) {
            return;
        }
        Timeline.Period period = timelinePeriod;
        // The shared period and window objects are overwritten on every call.
        timeline.getPeriod(midx, period, false);
        int windowIdx = period.windowIndex;
        Timeline.Window window = timelineWindow;
        timeline.getWindow(windowIdx, window);
        MediaItem.LocalConfiguration mediaItem = window.mediaItem.playbackProperties;
        // Stream type stays UNKNOWN when the window has no local configuration.
        int streamType = PlaybackMetrics.STREAM_TYPE_UNKNOWN;
        if (mediaItem != null) {
            int type = Util.inferContentType(mediaItem.uri, mediaItem.mimeType);
            // DASH, SmoothStreaming and HLS content keep their type; any other content is OTHER.
            if (type == C.CONTENT_TYPE_DASH) {
                streamType = PlaybackMetrics.STREAM_TYPE_DASH;
            } else if (type == C.CONTENT_TYPE_SS) {
                streamType = PlaybackMetrics.STREAM_TYPE_SS;
            } else if (type != C.CONTENT_TYPE_HLS) {
                streamType = PlaybackMetrics.STREAM_TYPE_OTHER;
            } else {
                streamType = PlaybackMetrics.STREAM_TYPE_HLS;
            }
        }
        builder.setStreamType(streamType);
        long dur = window.durationUs;
        // Media duration is set only for a static, non-placeholder, non-live window whose duration
        // is known.
        if (dur != C.TIME_UNSET && !window.isPlaceholder && !window.isDynamic && !window.isLive()) {
            builder.setMediaDurationMillis(Util.usToMs(dur));
        }
        // Playback type is LIVE for live windows and VOD otherwise.
        builder.setPlaybackType(window.isLive() ? PlaybackMetrics.PLAYBACK_TYPE_LIVE : PlaybackMetrics.PLAYBACK_TYPE_VOD);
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
        TrackChangeEvent.Builder builder = new TrackChangeEvent.Builder(trackType).setTimeSinceCreatedMillis(timeMs - startTimeMillis);
        if (format != null) {
            int selectionReason;
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
            // An initial, manual or adaptive selection gives the same change reason; anything else
            // gives OTHER.
            if (selection == C.SELECTION_REASON_INITIAL) {
                selectionReason = TrackChangeEvent.TRACK_CHANGE_REASON_INITIAL;
            } else if (selection == C.SELECTION_REASON_MANUAL) {
                selectionReason = TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL;
            } else if (selection == C.SELECTION_REASON_ADAPTIVE) {
                selectionReason = TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE;
            } else {
                selectionReason = TrackChangeEvent.TRACK_CHANGE_REASON_OTHER;
            }
            builder.setTrackChangeReason(selectionReason);
            String containerMimeType = format.containerMimeType;
            if (containerMimeType != null) {
                builder.setContainerMimeType(containerMimeType);
            }
            String sampleMimeType = format.sampleMimeType;
            if (sampleMimeType != null) {
                builder.setSampleMimeType(sampleMimeType);
            }
            String codecs = format.codecs;
            if (codecs != null) {
                builder.setCodecName(codecs);
            }
            int br = format.bitrate;
            // Format.NO_VALUE marks a field as unset, so it is left off the event.
            if (br != Format.NO_VALUE) {
                builder.setBitrate(br);
            }
            int wdt = format.width;
            if (wdt != Format.NO_VALUE) {
                builder.setWidth(wdt);
            }
            int hgt = format.height;
            if (hgt != Format.NO_VALUE) {
                builder.setHeight(hgt);
            }
            int fr = format.channelCount;
            if (fr != Format.NO_VALUE) {
                builder.setChannelCount(fr);
            }
            int ch = format.sampleRate;
            if (ch != Format.NO_VALUE) {
                builder.setAudioSampleRate(ch);
            }
            String langTag = format.language;
            if (langTag != null) {
                // Splits a tag such as "en-US" into language and region.
                String[] languageParts = langTag.split("-", -1);
                // A tag without "-" gives no region. Subtags after the second are dropped, so
                // "zh-Hans-CN" gives "zh" and "Hans".
                Pair<String, String> splitLanguageCountry = Pair.create(languageParts[0], languageParts.length >= 2 ? languageParts[1] : null);
                builder.setLanguage((String) splitLanguageCountry.first);
                if (splitLanguageCountry.second != null) {
                    builder.setLanguageRegion((String) splitLanguageCountry.second);
                }
            }
            float fRate = format.frameRate;
            if (fRate != Format.NO_VALUE) {
                builder.setVideoFrameRate(fRate);
            }
        } else {
            // A null format reports the track as turned off.
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
        }
        hasPendingReport = true;
        // Track changes are sent at once, unlike playback metrics, which wait for reportAndReset.
        playbackSession.reportTrackChangeEvent(builder.build());
    }
}
