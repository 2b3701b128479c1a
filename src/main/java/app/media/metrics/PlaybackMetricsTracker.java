/*
 * Collects per-playback statistics and reports them to an Android media metrics PlaybackSession. A
 * session manager, which holds this tracker as its listener, keeps the current session id. For the
 * active session the tracker gathers frame and underrun counters, per-session network bytes and
 * transfer times, and timeline details in a PlaybackMetrics builder. Track changes are sent as
 * events at once, while the gathered metrics go out in reportAndReset, which then clears the
 * per-report state. Finishing the active session reports it first and then drops its network
 * figures.
 */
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

public final class PlaybackMetricsTracker {
    /**
     * Receives both the metrics reports and the track change events.
     */
    public final PlaybackSession playbackSession;
    public final Context appContext;
    /**
     * Scratch objects reused by each timeline lookup instead of allocated per call.
     */
    public final Timeline.Window timelineWindow;
    public final Timeline.Period timelinePeriod;
    /**
     * Network figures keyed by session id; a session's entries are removed when it finishes.
     */
    public final HashMap<String, Long> bytesReadBySession;
    public final HashMap<String, Long> transferTimeMsBySession;
    /**
     * Base time for track change events, from the elapsed-realtime clock, which keeps counting in
     * deep sleep.
     */
    public final long startTimeMillis;
    /**
     * Id of the session whose metrics are being built; null after each reset.
     */
    public String activeSessionId;
    /**
     * Must be set before updateFromTimeline runs, since that method writes into it directly.
     */
    public PlaybackMetrics.Builder metricsBuilder;
    public Format currentVideoFormat;
    public Format currentAudioFormat;
    public Format currentTextFormat;
    public PlaybackException pendingPlayerError;
    public int audioUnderruns;
    public int droppedFrames;
    public int playedFrames;
    public int bitrateSamples;
    public int setupCount;
    public int pendingCount;
    public int errorCount;
    public boolean isPlaybackActive;
    public boolean isBuffering;
    /**
     * Set once a timeline update or track change has been recorded. reportAndReset sends only when
     * this flag is set and a builder exists.
     */
    public boolean hasPendingReport;
    /**
     * Formats tagged with the session they belong to, checked against the current session by
     * isActiveSession.
     */
    public PendingFormat pendingVideoFormat;
    public PendingFormat pendingAudioFormat;
    public PendingFormat pendingTextFormat;
    public final PlaybackSessionManager sessionManager;

    public PlaybackMetricsTracker(Context context, PlaybackSession playbackSession) {
        appContext = context.getApplicationContext();
        this.playbackSession = playbackSession;
        timelineWindow = new Timeline.Window();
        timelinePeriod = new Timeline.Period();
        bytesReadBySession = new HashMap<>();
        transferTimeMsBySession = new HashMap<>();
        startTimeMillis = SystemClock.elapsedRealtime();
        setupCount = 0;
        pendingCount = 0;
        sessionManager = new PlaybackSessionManager();
        sessionManager.listener = this;
    }

    /**
     * False for a null format; true only when its session id equals the manager's current one.
     */
    public final boolean isActiveSession(PendingFormat pendingFormat) {
        if (pendingFormat != null) {
            String currentSessionId;
            // The manager's current session id is read under its lock.
            synchronized (sessionManager) {
                currentSessionId = sessionManager.currentSessionId;
            }
            // Calling equals on the format's id means a null current id simply gives false.
            if (pendingFormat.sessionId.equals(currentSessionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the gathered metrics for the active session if any were recorded, then clears the
     * per-report state whether or not anything was sent, so the next session starts from zero. The
     * network maps are left alone here; they are keyed by session and pruned in onSessionFinished.
     */
    public final void reportAndReset() {
        if (metricsBuilder != null && hasPendingReport) {
            metricsBuilder.setAudioUnderrunCount(audioUnderruns);
            metricsBuilder.setVideoFramesPlayed(playedFrames);
            metricsBuilder.setVideoFramesDropped(droppedFrames);
            Long transferTimeMs = transferTimeMsBySession.get(activeSessionId);
            // A session with no recorded transfer time or bytes read reports 0.
            metricsBuilder.setNetworkTransferDurationMillis(transferTimeMs == null ? 0 : transferTimeMs.longValue());
            Long bytesRead = bytesReadBySession.get(activeSessionId);
            metricsBuilder.setNetworkBytesRead(bytesRead == null ? 0 : bytesRead.longValue());
            // Stream source is NETWORK only when a positive byte count was read for the session;
            // otherwise it is UNKNOWN.
            metricsBuilder.setStreamSource(bytesRead != null && bytesRead > 0 ? PlaybackMetrics.STREAM_SOURCE_NETWORK : PlaybackMetrics.STREAM_SOURCE_UNKNOWN);
            playbackSession.reportPlaybackMetrics(metricsBuilder.build());
        }
        // Runs even when nothing was sent, so a builder with no recorded data is discarded.
        metricsBuilder = null;
        activeSessionId = null;
        audioUnderruns = 0;
        playedFrames = 0;
        droppedFrames = 0;
        currentVideoFormat = null;
        currentAudioFormat = null;
        currentTextFormat = null;
        hasPendingReport = false;
    }

    /**
     * Fills the builder with stream type, duration and playback type for the period named by the
     * id, and marks a report as pending. Returns unchanged when the id is null or its period is
     * not in the timeline.
     */
    public final void updateFromTimeline(Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId) {
        if (mediaPeriodId == null) {
            return;
        }
        int periodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
        if (periodIndex == C.INDEX_UNSET) {
            return;
        }
        // The period gives the window index, and the window gives the media item with its live and
        // duration details.
        timeline.getPeriod(periodIndex, timelinePeriod, false);
        timeline.getWindow(timelinePeriod.windowIndex, timelineWindow);
        MediaItem.LocalConfiguration localConfiguration = timelineWindow.mediaItem.localConfiguration;
        // Stream type stays UNKNOWN when the window has no local configuration.
        int streamType = PlaybackMetrics.STREAM_TYPE_UNKNOWN;
        if (localConfiguration != null) {
            // The content type is inferred from the item's URI and MIME type.
            int contentType = Util.inferContentType(localConfiguration.uri, localConfiguration.mimeType);
            // DASH, SmoothStreaming and HLS content keep their type; any other content is OTHER.
            if (contentType == C.CONTENT_TYPE_DASH) {
                streamType = PlaybackMetrics.STREAM_TYPE_DASH;
            } else if (contentType == C.CONTENT_TYPE_SS) {
                streamType = PlaybackMetrics.STREAM_TYPE_SS;
            } else if (contentType != C.CONTENT_TYPE_HLS) {
                streamType = PlaybackMetrics.STREAM_TYPE_OTHER;
            } else {
                streamType = PlaybackMetrics.STREAM_TYPE_HLS;
            }
        }
        metricsBuilder.setStreamType(streamType);
        long durationUs = timelineWindow.durationUs;
        // Media duration is set only for a static, non-placeholder, non-live window whose duration
        // is known.
        if (durationUs != C.TIME_UNSET && !timelineWindow.isPlaceholder && !timelineWindow.isDynamic && !timelineWindow.isLive()) {
            // For example, a duration of 90,000,000 us is set as 90,000 ms.
            metricsBuilder.setMediaDurationMillis(Util.usToMs(durationUs));
        }
        // Playback type is LIVE for live windows and VOD otherwise.
        metricsBuilder.setPlaybackType(timelineWindow.isLive() ? PlaybackMetrics.PLAYBACK_TYPE_LIVE : PlaybackMetrics.PLAYBACK_TYPE_VOD);
        hasPendingReport = true;
    }

    /**
     * For a finished session, reports and resets the tracker if it is the active session and the
     * event is not for an ad, then forgets the session's network figures.
     */
    public final void onSessionFinished(AnalyticsListener.EventTime eventTime, String sessionId) {
        MediaSource.MediaPeriodId mediaPeriodId = eventTime.mediaPeriodId;
        // A null period id counts as not an ad, so it can still trigger the report.
        if ((mediaPeriodId == null || !mediaPeriodId.isAd()) && sessionId.equals(activeSessionId)) {
            // Must run before the removals below, because reporting reads this session's transfer
            // time and bytes read.
            reportAndReset();
        }
        // These removals run for every finished session, active or not, so a finished session's
        // entries do not linger.
        transferTimeMsBySession.remove(sessionId);
        bytesReadBySession.remove(sessionId);
    }

    /**
     * Builds and sends one track change event at once, rather than waiting for reportAndReset; a
     * null format reports the track as off. Only the fields the format actually sets are copied
     * into the event.
     */
    public final void reportTrackChange(int trackType, long timeMs, Format format, int selectionReason) {
        // timeMs must come from the same elapsed-realtime clock. For example, a tracker created at
        // 10,000 ms and called with 12,500 ms gives 2,500 ms.
        TrackChangeEvent.Builder builder = new TrackChangeEvent.Builder(trackType).setTimeSinceCreatedMillis(timeMs - startTimeMillis);
        if (format != null) {
            int trackChangeReason;
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
            // An initial, manual or adaptive selection gives the same change reason; anything else
            // gives OTHER.
            if (selectionReason == C.SELECTION_REASON_INITIAL) {
                trackChangeReason = TrackChangeEvent.TRACK_CHANGE_REASON_INITIAL;
            } else if (selectionReason == C.SELECTION_REASON_MANUAL) {
                trackChangeReason = TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL;
            } else if (selectionReason == C.SELECTION_REASON_ADAPTIVE) {
                trackChangeReason = TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE;
            } else {
                trackChangeReason = TrackChangeEvent.TRACK_CHANGE_REASON_OTHER;
            }
            builder.setTrackChangeReason(trackChangeReason);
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
            int bitrate = format.bitrate;
            // Format.NO_VALUE marks a field as unset, so it is left off the event.
            if (bitrate != Format.NO_VALUE) {
                builder.setBitrate(bitrate);
            }
            int width = format.width;
            if (width != Format.NO_VALUE) {
                builder.setWidth(width);
            }
            int height = format.height;
            if (height != Format.NO_VALUE) {
                builder.setHeight(height);
            }
            int channelCount = format.channelCount;
            if (channelCount != Format.NO_VALUE) {
                builder.setChannelCount(channelCount);
            }
            int sampleRate = format.sampleRate;
            if (sampleRate != Format.NO_VALUE) {
                builder.setAudioSampleRate(sampleRate);
            }
            String language = format.language;
            if (language != null) {
                // Splits a tag such as "en-US" into language and region.
                String[] languageParts = language.split("-", -1);
                // A tag with no hyphen gives only a language. For example, "fr" sets fr, "pt-BR"
                // sets pt with region BR, and parts after the second are ignored.
                Pair<String, String> languageAndRegion = Pair.create(languageParts[0], languageParts.length >= 2 ? languageParts[1] : null);
                builder.setLanguage(languageAndRegion.first);
                if (languageAndRegion.second != null) {
                    builder.setLanguageRegion(languageAndRegion.second);
                }
            }
            float frameRate = format.frameRate;
            // frameRate is a float, so the int NO_VALUE is widened for this comparison.
            if (frameRate != Format.NO_VALUE) {
                builder.setVideoFrameRate(frameRate);
            }
        } else {
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
        }
        // Marks the current metrics as having content, so a later reportAndReset sends them even
        // if no timeline update arrived.
        hasPendingReport = true;
        playbackSession.reportTrackChangeEvent(builder.build());
    }
}
