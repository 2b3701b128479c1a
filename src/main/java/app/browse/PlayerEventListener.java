package app.browse;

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
    public final BrowseFragment fragment;

    public PlayerEventListener(BrowseFragment browseFragment) {
        this.fragment = browseFragment;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onDeviceVolumeChanged(int reason, boolean flag) {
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
    public final void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // The binding can be null, so events after the view is gone are ignored.
        FragmentBrowseBinding binding = this.fragment.binding;
        if (binding == null) {
            return;
        }
        // the indicator is shown only while buffering
        int visibility = state == 2 ? 0 : 8;
        binding.bufferingIndicator.setVisibility(visibility);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Any player error stops the preview. The same error passed to onPlayerErrorChanged does
        // nothing.
        this.fragment.stopPlayer();
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands k) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onIsPlayingChanged(boolean flag) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes value) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize value) {
    }

    @Override
    public final void onCues(List<Cue> list) {
    }
}
