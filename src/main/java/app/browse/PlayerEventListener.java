package app.browse;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.databinding.FragmentBrowseBinding;

/**
 * Only onPlaybackStateChanged and onPlayerError react; every other player callback keeps its
 * empty default.
 */
public final class PlayerEventListener implements Player.Listener {
    public final BrowseFragment fragment;

    public PlayerEventListener(BrowseFragment browseFragment) {
        this.fragment = browseFragment;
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
    public final void onPlayerError(PlaybackException error) {
        // Any player error stops the preview.
        this.fragment.stopPlayer();
    }

}
