/*
 * Runs the action for a tapped browse item, chosen by action, and returns Unit. Action 0 records
 * the item as recent and opens movie details, handing over the item, the entries whose normalized
 * names match it and the playlist id through static fields on MovieDetailActivity. Actions 1 and 2
 * open series details, and only 1 records the item as recent. Any other value saves the item as
 * last played. It then plays the matching entries as a playlist when there are more than one, or
 * plays the item alone.
 */
package app.browse;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ma.eur.player.ui.player.PlayerActivity;
import app.player.ui.PlaylistEntry;
import app.series.SeriesLauncher;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import ma.eur.player.data.model.ContentItem;
import ma.eur.player.ui.content.MovieDetailActivity;
import kotlin.jvm.internal.Intrinsics;

/** Deferred action for a tapped item; {@code action} selects what is opened. */
public final class ItemActionTask implements Function0<Unit> {
    public final int action; public final BrowseFragment fragment; public final ContentItem item;
    public ItemActionTask(BrowseFragment fragment, ContentItem item, int action) { this.fragment = fragment; this.item = item; this.action = action; }
    /**
     * Every branch returns Unit.INSTANCE.
     */
    @Override public final Unit invoke() {
        ContentItem item = this.item;
        BrowseFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                /* record the item, collect the entries with the same normalized name
                   and open the movie details */
                    BrowseFragment.library().addRecent(fragment.kind, item.getId());
                    // The key is the item name without quality tags, with whitespace runs made one
                    // space, then trimmed. Candidates go through the same three steps before they
                    // are compared with the key, ignoring case.
                    String key = StringsKt.trim((CharSequence) BrowseFragment.WHITESPACE_REGEX.replace(BrowseFragment.QUALITY_TAG_REGEX.replace(item.getName(), ""), " ")).toString();
                    List<ContentItem> entries = new ArrayList<>();
                    // Entries keep the order of liveItems; the tapped item is among them when it
                    // is in liveItems with a usable url.
                    for (ContentItem cand : fragment.liveItems) {
                        String url = cand.getUrl();
                        // A candidate with a null url, or one with a blank url, is never
                        // collected.
                        if (url != null && !StringsKt.isBlank(url)
                                && StringsKt.equals(StringsKt.trim((CharSequence) BrowseFragment.WHITESPACE_REGEX.replace(BrowseFragment.QUALITY_TAG_REGEX.replace(cand.getName(), ""), " ")).toString(), key, true)) entries.add(cand);
                    }
                    Context context = fragment.requireContext(); long playlistId = fragment.playlistId;
                    // These static fields are set before startActivity so the new activity can
                    // read them, and a later tap replaces them.
                    MovieDetailActivity.pendingItem = item; MovieDetailActivity.pendingList = entries; MovieDetailActivity.pendingPlaylistId = playlistId;
                    context.startActivity(new Intent(context, MovieDetailActivity.class));
                    return Unit.INSTANCE;
            }
            case 1: {
                /* record the item and open the series details */
                    BrowseFragment.library().addRecent(fragment.kind, item.getId());
                    SeriesLauncher.open(fragment.requireContext(), item.getId(), item.getName(), fragment.playlistId);
                    return Unit.INSTANCE;
            }
            case 2: {
                /* open the series details */
                    SeriesLauncher.open(fragment.requireContext(), item.getId(), item.getName(), fragment.playlistId);
                    return Unit.INSTANCE;
            }
            default: {
                /* record the item, collect the entries with the same normalized name
                   and play them */
                    LibraryStore store = BrowseFragment.library();
                    // A null url on the tapped item throws here, before anything is saved or
                    // opened.
                    String itemUrl = item.getUrl(); Intrinsics.checkNotNull(itemUrl);
                    store.saveLastPlayed(fragment.kind, item.getName(), itemUrl, item.getLogo(), item.getUrlAlt());
                    // Same key as in action 0.
                    String key = StringsKt.trim((CharSequence) BrowseFragment.WHITESPACE_REGEX.replace(BrowseFragment.QUALITY_TAG_REGEX.replace(item.getName(), ""), " ")).toString();
                    List<ContentItem> entries = new ArrayList<>();
                    for (ContentItem cand : fragment.liveItems) {
                        String url = cand.getUrl();
                        if (url != null && !StringsKt.isBlank(url)
                                && StringsKt.equals(StringsKt.trim((CharSequence) BrowseFragment.WHITESPACE_REGEX.replace(BrowseFragment.QUALITY_TAG_REGEX.replace(cand.getName(), ""), " ")).toString(), key, true)) entries.add(cand);
                    }
                    List<PlaylistEntry> playlist = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    Iterator candidates = entries.iterator();
                    while (candidates.hasNext()) {
                        ContentItem cand = (ContentItem) candidates.next();
                        // Cannot fail, since the filter above kept only entries with a non-null,
                        // non-blank url.
                        String url = cand.getUrl(); Intrinsics.checkNotNull(url);
                        playlist.add(new PlaylistEntry(url, cand.getName(), cand.getUrlAlt()));
                    }
                    // With zero or one matching entry the item is played on its own; zero happens
                    // when the tapped item's own url is blank and no other entry matches.
                    if (playlist.size() > 1) {
                        String url = item.getUrl();
                        // startIdx is the first entry whose url equals the tapped url. With urls
                        // [a, b, c] and a tap on b, idx is 1 and play starts there; with no equal
                        // url it stays 0.
                        int startIdx = 0, idx = -1, position = 0;
                        Iterator entryIterator = playlist.iterator();
                        while (true) {
                            if (!entryIterator.hasNext()) break;
                            if (Intrinsics.areEqual(((PlaylistEntry) entryIterator.next()).url, url)) {
                                idx = position;
                                break;
                            }
                            position = position + 1;
                        }
                        if (idx >= 0) startIdx = idx;
                        PlayerActivity.openPlaylist(fragment.requireContext(), playlist, startIdx);
                    } else {
                        Context context = fragment.requireContext();
                        String playUrl = item.getUrl(); Intrinsics.checkNotNull(playUrl);
                        PlayerActivity.open(context, playUrl, item.getName(), item.getUrlAlt());
                    }
                    return Unit.INSTANCE;
            }
        }
    }
}
