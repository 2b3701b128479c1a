package app.browse;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.media3.exoplayer.ExoPlayer;

import app.databinding.FragmentBrowseBinding;
import ma.eur.player.ui.player.PlayerActivity;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import ma.eur.player.data.model.ContentItem;
import kotlin.text.StringsKt;
import ma.eur.player.R;

/** Click handler for the browse screen's buttons; {@code action} selects which button it serves. */
public final class ActionClickListener implements View.OnClickListener {
    public final int action; public final BrowseFragment fragment;
    public ActionClickListener(BrowseFragment fragment, int action) { this.fragment = fragment; this.action = action; }
    /**
     * Each branch returns on its own, so there is no fallthrough. Branches that need a selected
     * item or a player do nothing when that field is null.
     */
    @Override public final void onClick(View view) {
        BrowseFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                /* trailer — find a playable YouTube/trailer URL in the plot or alternate URL, then play it */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        String text = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{item.getPlot(), item.getUrlAlt()}), " ", "", "", -1, "...", null);
                        // Only the first http or https link in the joined plot and alternate URL
                        // is used. The match stops at the first whitespace.
                        Pattern linkPattern = Pattern.compile("https?://\\S+");
                        Matcher matcher = linkPattern.matcher(text);
                        String link = matcher.find(0) ? matcher.group() : null;
                        // The link plays only if it passes one of the checks against "youtube",
                        // "trailer" or ".mp4". Otherwise a toast is shown and nothing starts.
                        if (link == null || StringsKt.isBlank(link)
                                || (!(StringsKt.contains(link, "youtube", true)
                                || StringsKt.contains(link, "trailer", true)
                                || StringsKt.endsWith(link, ".mp4", false)))) {
                            Toast.makeText(fragment.requireContext(), R.string.no_trailer, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PlayerActivity.open(fragment.requireContext(), link, item.getName() + " trailer", null);
                    }
                    return;
            }
            case 1: {
                /* play / pause */
                    ExoPlayer player = fragment.player;
                    if (player != null) {
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                        FragmentBrowseBinding binding = fragment.binding; Intrinsics.checkNotNull(binding);
                        // The label comes from a fresh read of getPlayWhenReady() after the set,
                        // not from the value read before the call.
                        binding.playPauseButton.setText(player.getPlayWhenReady() ? R.string.preview_pause : R.string.preview_play);
                    }
                    return;
            }
            case 2: {
                /* stop playback */
                    fragment.stopPlayer();
                    return;
            }
            case 3: {
                /* next item in the list */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        List items = fragment.liveItems;
                        // This is a linear search by id. If the selected item is no longer in
                        // liveItems, idx stays -1 and nothing opens.
                        int idx = -1;
                        Iterator itemIterator = items.iterator();
                        int position = 0;
                        while (true) {
                            if (!itemIterator.hasNext()) break;
                            if (Intrinsics.areEqual(((ContentItem) itemIterator.next()).getId(), item.getId())) {
                                idx = position;
                                break;
                            }
                            position = position + 1;
                        }
                        // There is no wrap-around. With 5 items and the selection at index 4, idx
                        // + 1 = 5 is not below 5, so the selection stays.
                        if (idx >= 0 && idx + 1 < fragment.liveItems.size()) {
                            fragment.showDetails((ContentItem) fragment.liveItems.get(idx + 1));
                        }
                    }
                    return;
            }
            case 4: {
                /* mute toggle */
                    ExoPlayer player = fragment.player;
                    if (player != null) {
                        // A volume above zero counts as audible and is set to 0. Otherwise it is
                        // set to 1. For example, 0.4 gives 0.0f and 0 gives 1.0f. The toast text
                        // follows the same flag.
                        boolean unmute = !(player.getVolume() > 0.0f);
                        player.setVolume(unmute ? 1.0f : 0.0f);
                        Toast.makeText(fragment.requireContext(), unmute ? R.string.preview_sound_on : R.string.preview_muted, Toast.LENGTH_SHORT).show();
                    }
                    return;
            }
            case 5: {
                /* archive if the item has one, otherwise favourite */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        if (item.getTvArchive()) {
                            // Items with an archive open the archive view instead of changing
                            // favourites.
                            fragment.playArchive(item);
                        } else {
                            BrowseFragment.library().toggleFavorite(fragment.kind, item.getId());
                            Toast.makeText(fragment.requireContext(), R.string.favorite_toggled, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
            }
            case 6: {
                /* refresh this playlist's content */
                    fragment.getViewModel().refresh(fragment.playlistId, fragment.kind, true);
                    return;
            }
            case 7: {
                /* clear search */
                    FragmentBrowseBinding binding = fragment.binding; Intrinsics.checkNotNull(binding);
                    Editable searchText = binding.searchInput.getText();
                    // getText() may return null, so the clear is guarded. The list is then
                    // filtered again at once.
                    if (searchText != null) searchText.clear();
                    fragment.applyFilters(0);
                    return;
            }
            case 8: {
                /* favourite toggle */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        boolean favorite = BrowseFragment.library().toggleFavorite(fragment.kind, item.getId());
                        FragmentBrowseBinding binding = fragment.binding; Intrinsics.checkNotNull(binding);
                        // The icon follows the value toggleFavorite returns, not the state before the call.
                        binding.favoriteButton.setImageResource(favorite ? R.drawable.ic_star : R.drawable.ic_star_outline);
                        // When the favourites category is showing, it is reloaded so the list
                        // matches the change just made.
                        if (Intrinsics.areEqual(fragment.category, fragment.favoritesLabel())) fragment.applyFilters(0);
                    }
                    return;
            }
            case 9: {
                /* open the selected item */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        fragment.onItemClick(item);
                    }
                    return;
            }
            case 10: {
                /* open the selected item */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        fragment.onItemClick(item);
                    }
                    return;
            }
            // Every action number above 10 opens the archive view.
            default: {
                /* open the archive view */
                    ContentItem item = fragment.selectedItem;
                    if (item != null) {
                        fragment.playArchive(item);
                    }
                    return;
            }
        }
    }
}
