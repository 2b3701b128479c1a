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
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.text.StringsKt;

import ma.eur.player.ui.player.PlayerActivity;
import ma.eur.player.R;
import android.view.View;

/**
 * Player event listener for PlayerActivity. It drives the loading indicator, makes one automatic
 * step down in quality after slow buffering, advances the playlist, and retries in stages on
 * playback errors. Empty callbacks have no effect.
 */
public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;
    public final ExoPlayer playerHost;

    public PlayerEventListener(PlayerActivity playerActivity, ExoPlayer playerHost) {
        this.activity = playerActivity;
        this.playerHost = playerHost;
    }

    @Override // Player.Listener
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override // Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override // Player.Listener
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override // Player.Listener
    public final void onTracksChanged(Tracks value) {
    }

    @Override // Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata value) {
    }

    @Override // Player.Listener
    public final void onVolumeChanged(float f) {
    }

    @Override // Player.Listener
    public final void onCues(CueGroup value) {
    }

    @Override // Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo value) {
    }

    @Override // Player.Listener
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override // Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    /**
     * The int argument is a player state, and only 2, 3 and 4 are acted on. pendingSeek holds the
     * elapsedRealtime at which state 2 began; 0 means no start is recorded.
     */
    @Override // Player.Listener
    public final void onPlaybackStateChanged(int i) {
        PlayerActivity playerActivity = this.activity;
        PlayerBinding playerBinding = playerActivity.binding;
        if (playerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The loading indicator is shown (0, View.VISIBLE) only in state 2 and hidden (8,
        // View.GONE) in every other state.
        playerBinding.loadingIndicator.setVisibility(i == 2 ? View.VISIBLE : View.GONE);
        if (i == 2) {
            // Only the first state 2 sets the start time, so repeated state 2 reports do not
            // restart the 5000 ms clock.
            if (playerActivity.pendingSeek == 0) {
                playerActivity.pendingSeek = SystemClock.elapsedRealtime();
            }
        } else if (i == 3) {
            long bufferingStart = playerActivity.pendingSeek;
            // Cleared on state 3 whether or not a switch follows, so the next state 2 starts a
            // fresh measurement.
            playerActivity.pendingSeek = 0L;
            // Buffered for too long: switch once to the best entry of lower quality
            if (bufferingStart > 0 && this.playerHost.getCurrentPosition() > 3000 && SystemClock.elapsedRealtime() - bufferingStart > 5000 && !playerActivity.qualityAutoSwitched) {
                List<PlaylistEntry> entries = playerActivity.findMatchingEntries();
                // A switch needs at least two matching entries. With fewer, nothing changes and
                // the flag stays false.
                if (entries.size() >= 2) {
                    int rank = PlayerActivity.qualityRank(PlayerActivity.qualityLabel(playerActivity.title));
                    // Keeps entries ranked strictly below the current title; equal ranks are
                    // excluded. Example: with current rank 3 and entries ranked 1, 2, 3 and 4, the
                    // candidates are 1 and 2, and the max below picks 2.
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : entries) {
                        if (PlayerActivity.qualityRank(PlayerActivity.qualityLabel(((PlaylistEntry) obj).title)) < rank) {
                            arrayList.add(obj);
                        }
                    }
                    PlaylistEntry playlistEntry = arrayList.isEmpty() ? null : (PlaylistEntry) Collections.max(arrayList, new Comparator() {
                        @Override
                        public final int compare(Object first, Object second) {
                            return Integer.compare(PlayerActivity.qualityRank(PlayerActivity.qualityLabel(((PlaylistEntry) first).title)), PlayerActivity.qualityRank(PlayerActivity.qualityLabel(((PlaylistEntry) second).title)));
                        }
                    });
                    // If no entry ranks lower, no switch happens. qualityAutoSwitched then stays
                    // false, so a later slow buffer may try again.
                    if (playlistEntry != null) {
                        // Set before restarting so this branch cannot fire a second time.
                        playerActivity.qualityAutoSwitched = true;
                        playerActivity.url = playlistEntry.url;
                        playerActivity.altUrl = playlistEntry.altUrl;
                        playerActivity.title = playlistEntry.title;
                        ExoPlayer player = playerActivity.player;
                        // Without a player, the earlier resume position is kept.
                        playerActivity.resumePosition = player != null ? player.getCurrentPosition() : playerActivity.resumePosition;
                        // The new entry gets a fresh error budget: the alternate-URL attempt and
                        // the four retries in onPlayerError start over.
                        playerActivity.retryCount = 0;
                        playerActivity.retried = false;
                        playerActivity.updateTitle();
                        Toast.makeText(playerActivity, R.string.auto_quality_lowered, Toast.LENGTH_SHORT).show();
                        playerActivity.startLocalPlayback();
                    }
                }
            }
        }
        // Checked on every call, independent of the branches above. A playlist of one entry never
        // advances here.
        if (i == 4 && ((List) playerActivity.playlist).size() > 1) {
            playerActivity.changeTrack(1);
        }
    }

    @Override // Player.Listener
    public final void onTimelineChanged(Timeline value, int reason) {
    }

    @Override // Player.Listener
    public final void onRepeatModeChanged(int i) {
    }

    /**
     * Errors are handled in three stages, each reached only when the earlier ones are used up: one
     * switch to altUrl, then up to four delayed retries, then an error message.
     */
    @Override // Player.Listener
    public final void onPlayerError(PlaybackException error) {
        String candidate;
        Intrinsics.checkNotNullParameter(error, "error");
        final PlayerActivity playerActivity = this.activity;
        final String altUrl = playerActivity.altUrl;
        // The alternate URL is used at most once, guarded by retried. It is used only when it is
        // non-null, not blank and differs from the current url, so it never reloads the same address.
        if (!playerActivity.retried && altUrl != null && !StringsKt.isBlank(altUrl) && !altUrl.equals(playerActivity.url)) {
            playerActivity.retried = true;
            playerActivity.url = altUrl;
            playerActivity.startLocalPlayback();
            return;
        }
        // retryCount is raised before use, so retries run with values 1 to 4. Once it reaches 4,
        // the next error skips to the message below.
        if (playerActivity.retryCount < 4) {
            playerActivity.retryCount++;
            // Try the stream again under another container extension
            String path = StringsKt.substringBefore(playerActivity.url, '?', playerActivity.url);
            // The query string (a token, say) is kept after the changed extension.
            String query = playerActivity.url.substring(path.length());
            if (StringsKt.endsWith(path, ".ts", false)) {
                candidate = StringsKt.dropLast(path, 2) + "m3u8" + query;
            } else if (StringsKt.endsWith(path, ".mp4", false)) {
                candidate = StringsKt.dropLast(path, 3) + "m3u8" + query;
            } else if (StringsKt.endsWith(path, ".m3u8", false)) {
                candidate = StringsKt.dropLast(path, 5) + ".ts" + query;
            } else if (StringsKt.endsWith(path, ".mkv", false)) {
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
            // A changed extension is adopted only on retries 1 and 2. Retries 3 and 4 reload
            // whatever url is current.
            if (!Intrinsics.areEqual(candidate, playerActivity.url) && playerActivity.retryCount <= 2) {
                playerActivity.url = candidate;
            }
            PlayerBinding playerBinding = playerActivity.binding;
            if (playerBinding != null) {
                // The delay grows linearly: retryCount × 600 ms gives 600, 1200, 1800 and 2400 ms.
                playerBinding.rootView.postDelayed(playerActivity.retryPlayback, playerActivity.retryCount * 600L);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Maps the error code to its name for the message; the nested switches cover each code
        // group in turn.
        int errorCode = error.errorCode;
        String errorName;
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
            case 7000:
                errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case 7001:
                errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            default:
                switch (errorCode) {
                    case 1000:
                        errorName = "ERROR_CODE_UNSPECIFIED";
                        break;
                    case 1001:
                        errorName = "ERROR_CODE_REMOTE_ERROR";
                        break;
                    case 1002:
                        errorName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                        break;
                    case 1003:
                        errorName = "ERROR_CODE_TIMEOUT";
                        break;
                    case 1004:
                        errorName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                        break;
                    default:
                        switch (errorCode) {
                            case 2000:
                                errorName = "ERROR_CODE_IO_UNSPECIFIED";
                                break;
                            case 2001:
                                errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                break;
                            case 2002:
                                errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                break;
                            case 2003:
                                errorName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                break;
                            case 2004:
                                errorName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                break;
                            case 2005:
                                errorName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                break;
                            case 2006:
                                errorName = "ERROR_CODE_IO_NO_PERMISSION";
                                break;
                            case 2007:
                                errorName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                break;
                            case 2008:
                                errorName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                break;
                            default:
                                switch (errorCode) {
                                    case 3001:
                                        errorName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                        break;
                                    case 3002:
                                        errorName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                        break;
                                    case 3003:
                                        errorName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                        break;
                                    case 3004:
                                        errorName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                        break;
                                    default:
                                        switch (errorCode) {
                                            case 4001:
                                                errorName = "ERROR_CODE_DECODER_INIT_FAILED";
                                                break;
                                            case 4002:
                                                errorName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                break;
                                            case 4003:
                                                errorName = "ERROR_CODE_DECODING_FAILED";
                                                break;
                                            case 4004:
                                                errorName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                break;
                                            case 4005:
                                                errorName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                break;
                                            case 4006:
                                                errorName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                break;
                                            default:
                                                switch (errorCode) {
                                                    case 5001:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                        break;
                                                    case 5002:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                        break;
                                                    case 5003:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                        break;
                                                    case 5004:
                                                        errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                        break;
                                                    default:
                                                        switch (errorCode) {
                                                            case 6000:
                                                                errorName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                break;
                                                            case 6001:
                                                                errorName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                break;
                                                            case 6002:
                                                                errorName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                break;
                                                            case 6003:
                                                                errorName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                break;
                                                            case 6004:
                                                                errorName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                break;
                                                            case 6005:
                                                                errorName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                break;
                                                            case 6006:
                                                                errorName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                break;
                                                            case 6007:
                                                                errorName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                break;
                                                            case 6008:
                                                                errorName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                break;
                                                            default:
                                                                // Codes not listed are named by range: 1000000 and
                                                                // above read as custom, anything below as invalid.
                                                                errorName = errorCode >= 1000000 ? "custom error code" : "invalid error code";
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // Reached only once the alternate URL has been tried or ruled out and all four retries are
        // used up.
        playerActivity.showError("Playback error: ".concat(errorName));
    }

    @Override // Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands k) {
    }

    @Override // Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo from, Player.PositionInfo to, int i) {
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override // Player.Listener
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override // Player.Listener
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override // Player.Listener
    public final void onMediaItemTransition(MediaItem item, int i) {
    }

    @Override // Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override // Player.Listener
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override // Player.Listener
    public final void onRenderedFirstFrame() {
    }

    @Override // Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes value) {
    }

    @Override // Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(VideoSize value) {
    }

    @Override // Player.Listener
    public final void onCues(List list) {
    }
}
