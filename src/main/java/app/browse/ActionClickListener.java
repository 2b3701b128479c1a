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
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        String blob = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{it.getPlot(), it.getUrlAlt()}), " ", "", "", -1, "...", null);
                        // Only the first http or https link in the joined plot and alternate URL
                        // is used. The match stops at the first whitespace.
                        Pattern p = Pattern.compile("https?://\\S+");
                        Matcher mt = p.matcher(blob);
                        String yt = mt.find(0) ? mt.group() : null;
                        // The link plays only if it passes one of the checks against "youtube",
                        // "trailer" or ".mp4". Otherwise a toast is shown and nothing starts.
                        if (yt == null || StringsKt.isBlank(yt)
                                || (!(StringsKt.contains(yt, "youtube", true)
                                || StringsKt.contains(yt, "trailer", true)
                                || StringsKt.endsWith(yt, ".mp4", false)))) {
                            Toast.makeText(fragment.requireContext(), R.string.no_trailer, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PlayerActivity.open(fragment.requireContext(), yt, it.getName() + " trailer", null);
                    }
                    return;
            }
            case 1: {
                /* play / pause */
                    ExoPlayer pl = fragment.player;
                    if (pl != null) {
                        pl.setPlayWhenReady(!pl.getPlayWhenReady());
                        FragmentBrowseBinding b = fragment.binding; Intrinsics.checkNotNull(b);
                        // The label comes from a fresh read of getPlayWhenReady() after the set,
                        // not from the value read before the call.
                        b.playPauseButton.setText(pl.getPlayWhenReady() ? R.string.preview_pause : R.string.preview_play);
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
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        List list = fragment.liveItems;
                        // This is a linear search by id. If the selected item is no longer in
                        // liveItems, idx stays -1 and nothing opens.
                        int idx = -1;
                        Iterator it2 = list.iterator();
                        int i_1 = 0;
                        while (true) {
                            if (!it2.hasNext()) break;
                            if (Intrinsics.areEqual(((ContentItem) it2.next()).getId(), it.getId())) {
                                idx = i_1;
                                break;
                            }
                            i_1 = i_1 + 1;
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
                    ExoPlayer pl = fragment.player;
                    if (pl != null) {
                        // A volume above zero counts as audible and is set to 0. Otherwise it is
                        // set to 1. For example, 0.4 gives 0.0f and 0 gives 1.0f. The toast text
                        // follows the same flag.
                        boolean unmute = !(pl.getVolume() > 0.0f);
                        pl.setVolume(unmute ? 1.0f : 0.0f);
                        Toast.makeText(fragment.requireContext(), unmute ? R.string.preview_sound_on : R.string.preview_muted, Toast.LENGTH_SHORT).show();
                    }
                    return;
            }
            case 5: {
                /* archive if the item has one, otherwise favourite */
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        if (it.getTvArchive()) {
                            // Items with an archive open the archive view instead of changing
                            // favourites.
                            fragment.playArchive(it);
                        } else {
                            BrowseFragment.library().toggleFavorite(fragment.kind, it.getId());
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
                    FragmentBrowseBinding b = fragment.binding; Intrinsics.checkNotNull(b);
                    Editable ed = b.searchInput.getText();
                    // getText() may return null, so the clear is guarded. The list is then
                    // reloaded from page 0.
                    if (ed != null) ed.clear();
                    fragment.applyFilters(0);
                    return;
            }
            case 8: {
                /* favourite toggle */
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        boolean on = BrowseFragment.library().toggleFavorite(fragment.kind, it.getId());
                        FragmentBrowseBinding b = fragment.binding; Intrinsics.checkNotNull(b);
                        // The icon follows the value J returns, not the state before the call.
                        b.favoriteButton.setImageResource(on ? R.drawable.ic_star : R.drawable.ic_star_outline);
                        // When the favourites category is showing, it is reloaded so the list
                        // matches the change just made.
                        if (Intrinsics.areEqual(fragment.category, fragment.favoritesLabel())) fragment.applyFilters(0);
                    }
                    return;
            }
            case 9: {
                /* open the selected item */
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        fragment.onItemClick(it);
                    }
                    return;
            }
            case 10: {
                /* open the selected item */
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        fragment.onItemClick(it);
                    }
                    return;
            }
            // Every action number above 10 opens the archive view.
            default: {
                /* open the archive view */
                    ContentItem it = fragment.selectedItem;
                    if (it != null) {
                        fragment.playArchive(it);
                    }
                    return;
            }
        }
    }
}
