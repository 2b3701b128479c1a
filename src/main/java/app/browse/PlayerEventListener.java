/*
 * Connects player events to the browse fragment it was built with: playback state changes drive
 * the fragment's buffering indicator, and a player error makes the fragment stop its player. It
 * holds no state beyond the fragment reference, and only the state-change path reads the
 * fragment's binding.
 */
package app.browse;

import android.view.View;

import app.databinding.FragmentBrowseBinding;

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

import java.util.List;

/**
 * Only onPlaybackStateChanged and onPlayerError react; every other player callback is left empty.
 */
public final class PlayerEventListener implements Player.Listener {
    /**
     * The binding is read from this fragment on each event rather than captured, so the listener
     * follows the fragment's current view.
     */
    public final BrowseFragment fragment;

    public PlayerEventListener(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    /**
     * Every state change sets the visibility, so leaving buffering hides the indicator again.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        // A null binding makes the event a no-op, unlike SearchTextWatcher, which throws on a null
        // binding.
        FragmentBrowseBinding binding = this.fragment.binding;
        if (binding == null) {
            return;
        }
        // the indicator is shown only while buffering
        int visibility = state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE;
        // For example, STATE_READY, STATE_IDLE and STATE_ENDED all hide the indicator.
        binding.bufferingIndicator.setVisibility(visibility);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * stopPlayer is called even when binding is null, because this path never reads it.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        // Any player error stops the preview. The same error passed to onPlayerErrorChanged does
        // nothing.
        this.fragment.stopPlayer();
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    /**
     * This List<Cue> overload is empty like the CueGroup one, so cues are not shown through
     * either.
     */
    @Override
    public final void onCues(List<Cue> cues) {
    }
}
