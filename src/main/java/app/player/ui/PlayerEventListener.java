/*
 * Reacts to ExoPlayer events on behalf of PlayerActivity by reading and writing the activity's
 * fields directly. Only onPlaybackStateChanged and onPlayerError do anything; every other callback
 * is an empty override. The state handler drives the loading indicator, times buffering through
 * bufferingSince, lowers quality once through qualityAutoSwitched when a stall ran long, and
 * advances to the next track when playback ends. The error handler escalates in order: one try
 * with altUrl guarded by retried, then up to four delayed retries counted by retryCount that may
 * rewrite the url's extension, and finally an error message naming the code.
 */
package app.player.ui;

import kotlin.jvm.internal.Intrinsics;

import android.os.SystemClock;
import android.widget.Toast;

import databinding.PlayerBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.text.StringsKt;

import ma.eur.player.ui.player.PlayerActivity;
import ma.eur.player.R;
import android.view.View;

/**
 * Holds both the activity and a player: the quality check reads the position from this player,
 * while the resume position is taken from the activity's own player field.
 */
public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;
    public final ExoPlayer player;

    public PlayerEventListener(PlayerActivity playerActivity, ExoPlayer player) {
        this.activity = playerActivity;
        this.player = player;
    }

    /**
     * Play-when-ready changes are ignored; this and the other empty overrides keep no state.
     */
    @Override // Player.Listener
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override // Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override // Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override // Player.Listener
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override // Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // Player.Listener
    public final void onVolumeChanged(float volume) {
    }

    @Override // Player.Listener
    public final void onCues(CueGroup cueGroup) {
    }

    @Override // Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override // Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override // Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    /**
     * Only STATE_BUFFERING, STATE_READY and STATE_ENDED are acted on. bufferingSince holds the
     * elapsedRealtime at which the buffering began; 0 means no start is recorded.
     */
    @Override // Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerActivity playerActivity = this.activity;
        // binding must be set before the player reports a state; a null binding throws before
        // bufferingSince or any other field is changed.
        PlayerBinding playerBinding = playerActivity.binding;
        if (playerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The loading indicator is shown only while buffering and hidden in every other state.
        playerBinding.loadingIndicator.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        if (playbackState == Player.STATE_BUFFERING) {
            // Only the first buffering report sets the start time, so repeated reports do not
            // restart the 5000 ms clock.
            if (playerActivity.bufferingSince == 0) {
                playerActivity.bufferingSince = SystemClock.elapsedRealtime();
            }
        } else if (playbackState == Player.STATE_READY) {
            // Read before the field is cleared so the stall can still be measured. The switch
            // below needs four things: a recorded start, more than 3000 ms played by this
            // listener's player, a stall over 5000 ms, and no earlier automatic switch. Example:
            // buffering recorded at 100000 ms and ready at 106500 ms with position 60000 ms gives
            // 6500 > 5000, so a switch is tried; the same stall at position 2000 ms is ignored.
            long bufferingStart = playerActivity.bufferingSince;
            // Cleared on ready whether or not a switch follows, so the next buffering starts a
            // fresh measurement.
            playerActivity.bufferingSince = 0L;
            // Buffered for too long: switch once to the best entry of lower quality
            if (bufferingStart > 0 && this.player.getCurrentPosition() > 3000 && SystemClock.elapsedRealtime() - bufferingStart > 5000 && !playerActivity.qualityAutoSwitched) {
                List<PlaylistEntry> entries = playerActivity.findMatchingEntries();
                // A switch needs at least two matching entries; with fewer, the stall was measured
                // but nothing follows.
                if (entries.size() >= 2) {
                    // Ranks come from qualityRank of qualityLabel applied to a title, so the
                    // current rank is taken from the activity's title, not its url.
                    int rank = PlayerActivity.qualityRank(PlayerActivity.qualityLabel(playerActivity.title));
                    // Only strictly lower ranks qualify; an entry with the same rank as the
                    // current one, including the current entry itself if it is listed, is never
                    // picked.
                    ArrayList<PlaylistEntry> lowerEntries = new ArrayList<>();
                    for (PlaylistEntry candidate : entries) {
                        if (PlayerActivity.qualityRank(PlayerActivity.qualityLabel(candidate.title)) < rank) {
                            lowerEntries.add(candidate);
                        }
                    }
                    // Among the lower entries the highest rank wins, which gives one step down
                    // rather than the lowest quality; with no lower entry the result is null and
                    // nothing changes. Example: a current rank of 3 and other entries ranked 1, 2
                    // and 4 picks the rank-2 entry.
                    PlaylistEntry lowerEntry = lowerEntries.isEmpty() ? null : Collections.max(lowerEntries, new Comparator<PlaylistEntry>() {
                        @Override
                        public final int compare(PlaylistEntry first, PlaylistEntry second) {
                            return Integer.compare(PlayerActivity.qualityRank(PlayerActivity.qualityLabel(first.title)), PlayerActivity.qualityRank(PlayerActivity.qualityLabel(second.title)));
                        }
                    });
                    if (lowerEntry != null) {
                        // This class never clears the flag, so later long stalls do not lower the
                        // quality again from here.
                        playerActivity.qualityAutoSwitched = true;
                        // url, altUrl and title are all replaced, so later error handling and rank
                        // checks work on the new entry.
                        playerActivity.url = lowerEntry.url;
                        playerActivity.altUrl = lowerEntry.altUrl;
                        playerActivity.title = lowerEntry.title;
                        ExoPlayer activePlayer = playerActivity.player;
                        // Keeps the current position from the activity's player so playback
                        // resumes near the stall point; if that player is null, the earlier
                        // resumePosition is kept.
                        playerActivity.resumePosition = activePlayer != null ? activePlayer.getCurrentPosition() : playerActivity.resumePosition;
                        // The new entry gets a fresh error budget: the alternate-URL attempt and
                        // the four retries in onPlayerError start over.
                        playerActivity.retryCount = 0;
                        playerActivity.retried = false;
                        // The title is refreshed and a short toast shown, and every activity field
                        // is set before startLocalPlayback is called.
                        playerActivity.updateTitle();
                        Toast.makeText(playerActivity, R.string.auto_quality_lowered, Toast.LENGTH_SHORT).show();
                        playerActivity.startLocalPlayback();
                    }
                }
            }
        }
        // Checked apart from the branches above, so it applies to any end of playback; with a
        // one-entry playlist nothing is done here, and longer lists step forward through
        // changeTrack(1).
        if (playbackState == Player.STATE_ENDED && playerActivity.playlist.size() > 1) {
            playerActivity.changeTrack(1);
        }
    }

    /**
     * Timeline and repeat changes are ignored too; track advance relies on STATE_ENDED rather than
     * on onMediaItemTransition.
     */
    @Override // Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override // Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override // Player.Listener
    public final void onPlayerError(PlaybackException error) {
        String candidate;
        // A null error throws from checkNotNullParameter before any retry state is touched.
        Intrinsics.checkNotNullParameter(error, "error");
        final PlayerActivity playerActivity = this.activity;
        // Captured once; the test below compares it with the url as it stands at this error.
        final String altUrl = playerActivity.altUrl;
        // The alternate URL is used at most once, guarded by retried. It is used only when it is
        // non-null, not blank and differs from the current url, so it never reloads the same address.
        if (!playerActivity.retried && altUrl != null && !StringsKt.isBlank(altUrl) && !altUrl.equals(playerActivity.url)) {
            // retried is set before restarting, so a failure of altUrl itself moves on to the
            // retry counter instead of trying altUrl again.
            playerActivity.retried = true;
            playerActivity.url = altUrl;
            playerActivity.startLocalPlayback();
            return;
        }
        // Nothing in this class resets retryCount except the quality switch, so successive errors
        // raise it to 1, 2, 3 and 4; the next error with retryCount at 4 skips to the error
        // message below.
        if (playerActivity.retryCount < 4) {
            playerActivity.retryCount++;
            // Try the stream again under another container extension
            String path = StringsKt.substringBefore(playerActivity.url, '?', playerActivity.url);
            // The query string (a token, say) is kept after the changed extension.
            String query = playerActivity.url.substring(path.length());
            // substringBefore returns the whole url when there is no '?', leaving query empty. The
            // extension checks are case-sensitive, so ".TS" reaches the last branch and keeps the
            // url. Example: "live/1.ts?t=9" splits into path "live/1.ts" and query "?t=9";
            // dropLast(path, 2) leaves "live/1." and the candidate is "live/1.m3u8?t=9".
            if (StringsKt.endsWith(path, ".ts", false)) {
                candidate = StringsKt.dropLast(path, 2) + "m3u8" + query;
            } else if (StringsKt.endsWith(path, ".mp4", false)) {
                // .mp4 becomes .m3u8; dropping three characters keeps the dot.
                candidate = StringsKt.dropLast(path, 3) + "m3u8" + query;
            } else if (StringsKt.endsWith(path, ".m3u8", false)) {
                // .m3u8 becomes .ts; the dot goes with the five dropped characters and is written
                // back as part of ".ts".
                candidate = StringsKt.dropLast(path, 5) + ".ts" + query;
            } else if (StringsKt.endsWith(path, ".mkv", false)) {
                // .mkv becomes .mp4.
                candidate = StringsKt.dropLast(path, 3) + "mp4" + query;
            } else {
                // When no candidate is built, the current url stands in, so the check below leaves
                // url unchanged.
                // Only the last path segment is looked at for a dot (the host has one).
                candidate = !StringsKt.contains(StringsKt.substringAfterLast(path, '/', path), '.', false) ? path + ".ts" + query : null;
                if (candidate == null) {
                    candidate = playerActivity.url;
                }
            }
            // The rewritten url is kept only on the first two retries; retries 3 and 4 reload
            // whatever url is current. Example with a .ts url: retry 1 moves to .m3u8, retry 2
            // back to .ts, and retry 3 builds .m3u8 but keeps .ts.
            if (!Intrinsics.areEqual(candidate, playerActivity.url) && playerActivity.retryCount <= 2) {
                playerActivity.url = candidate;
            }
            PlayerBinding playerBinding = playerActivity.binding;
            if (playerBinding != null) {
                // retryPlayback is posted with a growing delay of retryCount times 600 ms, which
                // is 600, 1200, 1800 and 2400 ms for retries 1 to 4; the long literal makes the
                // product a long.
                playerBinding.rootView.postDelayed(playerActivity.retryPlayback, playerActivity.retryCount * 600L);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Reached only once altUrl is spent and retryCount stands at 4; the code is turned into
        // its constant name for the message.
        int errorCode = error.errorCode;
        String errorName;
        // The first switch lists the negative codes and the two video frame processor codes. Each
        // default drops into the next switch, in the order general, IO, parsing, decoder, audio
        // track and DRM codes.
        switch (errorCode) {
            case -110:
                errorName = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                errorName = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                errorName = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                errorName = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                errorName = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                errorName = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                errorName = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                errorName = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                errorName = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            // Codes -101, -5 and -1 have no case, so they fall through every switch and, being
            // below CUSTOM_ERROR_CODE_BASE, end as "invalid error code".
            case -100:
                errorName = "ERROR_CODE_DISCONNECTED";
                break;
            case -6:
                errorName = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                errorName = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                errorName = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                errorName = "ERROR_CODE_INVALID_STATE";
                break;
            case PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED:
                errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED:
                errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            default:
                switch (errorCode) {
                    case PlaybackException.ERROR_CODE_UNSPECIFIED:
                        errorName = "ERROR_CODE_UNSPECIFIED";
                        break;
                    case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                        errorName = "ERROR_CODE_REMOTE_ERROR";
                        break;
                    case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                        errorName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                        break;
                    case PlaybackException.ERROR_CODE_TIMEOUT:
                        errorName = "ERROR_CODE_TIMEOUT";
                        break;
                    case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                        errorName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                        break;
                    default:
                        switch (errorCode) {
                            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                                errorName = "ERROR_CODE_IO_UNSPECIFIED";
                                break;
                            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                                errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                break;
                            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                                errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                break;
                            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                                errorName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                break;
                            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                                errorName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                break;
                            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                                errorName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                break;
                            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                                errorName = "ERROR_CODE_IO_NO_PERMISSION";
                                break;
                            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                                errorName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                break;
                            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                                errorName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                break;
                            default:
                                switch (errorCode) {
                                    case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                                        errorName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                        break;
                                    case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                                        errorName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                        break;
                                    case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                                        errorName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                        break;
                                    case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                                        errorName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                        break;
                                    default:
                                        switch (errorCode) {
                                            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                                                errorName = "ERROR_CODE_DECODER_INIT_FAILED";
                                                break;
                                            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                                                errorName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                break;
                                            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                                                errorName = "ERROR_CODE_DECODING_FAILED";
                                                break;
                                            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                                                errorName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                break;
                                            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                                                errorName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                break;
                                            case PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED:
                                                errorName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                break;
                                            default:
                                                switch (errorCode) {
                                                    case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                        break;
                                                    case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                        break;
                                                    case PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                        break;
                                                    case PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                        break;
                                                    default:
                                                        switch (errorCode) {
                                                            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                                                                errorName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                                                                errorName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                                                                errorName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                                                                errorName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                                                                errorName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                                                                errorName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                                                                errorName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                                                                errorName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                break;
                                                            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                                                                errorName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                break;
                                                            default:
                                                                // Codes not listed are named by range: CUSTOM_ERROR_CODE_BASE and
                                                                // above read as custom, anything below as invalid.
                                                                errorName = errorCode >= PlaybackException.CUSTOM_ERROR_CODE_BASE ? "custom error code" : "invalid error code";
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // The message is "Playback error: " followed by the name, for example "Playback error:
        // ERROR_CODE_TIMEOUT"; retried and retryCount are left as they are.
        playerActivity.showError("Playback error: ".concat(errorName));
    }

    @Override // Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override // Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override // Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override // Player.Listener
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override // Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    /**
     * Left empty; errors are acted on only in onPlayerError.
     */
    @Override // Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override // Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override // Player.Listener
    public final void onRenderedFirstFrame() {
    }

    @Override // Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override // Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    /**
     * The list-based cue callback, empty like the CueGroup one above.
     */
    @Override // Player.Listener
    public final void onCues(List<Cue> cues) {
    }
}
