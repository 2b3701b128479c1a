package app.browse;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.V_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.player.PlayerLauncher;
import app.player.ui.PlaylistEntry;
import app.series.SeriesLauncher;
import ma.eur.player.data.model.ContentItem;
import ma.eur.player.ui.content.MovieDetailActivity;

/** Deferred action for a tapped item; {@code action} selects what is opened. */
public final class ItemActionTask implements Y3.a_2 {
    public final int action; public final BrowseFragment fragment; public final ContentItem item;
    public ItemActionTask(BrowseFragment fragment, ContentItem item, int action) { this.fragment = fragment; this.item = item; this.action = action; }
    /**
     * Every branch returns M3.k_2.a.
     */
    @Override public final Object a() {
        ContentItem item = this.item;
        BrowseFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                /* record the item, collect the entries with the same normalized name
                   and open the movie details */
                    h4.d_2 hp = fragment.qualityTagPattern;
                    BrowseFragment.store().o(fragment.kind, item.getId());
                    // The key is the item name after qualityTagPattern, then whitespacePattern,
                    // then I0. Candidates go through the same three steps before c0 compares them
                    // with the key.
                    String key = h4.e_2.I0(fragment.whitespacePattern.a(fragment.qualityTagPattern.a(item.getName()))).toString();
                    List entries = new ArrayList();
                    for (Object o : fragment.liveItems) {
                        ContentItem cand = (ContentItem) o;
                        String url = cand.getUrl();
                        // A candidate with a null url, or one for which r0 holds, is never
                        // collected.
                        if (url != null && !h4.e_2.r0(url)
                                && h4.m_2.c0(h4.e_2.I0(fragment.whitespacePattern.a(fragment.qualityTagPattern.a(cand.getName()))).toString(), key)) entries.add(o);
                    }
                    ContentItem item2 = item; List entries2 = entries;
                    Context context = fragment.I(); long playlistId = fragment.playlistId;
                    // MovieDetailActivity reads these static fields. They must be assigned before
                    // startActivity.
                    MovieDetailActivity.pendingItem = item2; MovieDetailActivity.placeholder = entries2; MovieDetailActivity.pendingPlaylistId = playlistId;
                    context.startActivity(new Intent(context, MovieDetailActivity.class));
                    return M3.k_2.a;
            }
            case 1: {
                /* record the item and open the series details */
                    h4.d_2 hp = fragment.qualityTagPattern;
                    BrowseFragment.store().o(fragment.kind, item.getId());
                    SeriesLauncher.open(fragment.I(), item.getId(), item.getName(), fragment.playlistId);
                    return M3.k_2.a;
            }
            case 2: {
                /* open the series details */
                    h4.d_2 hp = fragment.qualityTagPattern;
                    SeriesLauncher.open(fragment.I(), item.getId(), item.getName(), fragment.playlistId);
                    return M3.k_2.a;
            }
            default: {
                /* record the item, collect the entries with the same normalized name
                   and play them */
                    h4.d_2 hp = fragment.qualityTagPattern;
                    V_2 store = BrowseFragment.store();
                    String itemUrl = item.getUrl(); Z3.g_2.b(itemUrl);
                    // The item is passed to the store before the candidates are gathered. Its url
                    // must already be non-null here.
                    store.H(fragment.kind, item.getName(), itemUrl, item.getLogo(), item.getUrlAlt());
                    String key = h4.e_2.I0(fragment.whitespacePattern.a(fragment.qualityTagPattern.a(item.getName()))).toString();
                    List entriesList = new ArrayList();
                    for (Object o : fragment.liveItems) {
                        ContentItem cand = (ContentItem) o;
                        String url = cand.getUrl();
                        if (url != null && !h4.e_2.r0(url)
                                && h4.m_2.c0(h4.e_2.I0(fragment.whitespacePattern.a(fragment.qualityTagPattern.a(cand.getName()))).toString(), key)) entriesList.add(o);
                    }
                    List entries = entriesList;
                    // Each PlaylistEntry is built from one matched candidate, in the order of
                    // liveItems.
                    List playlist = new ArrayList(N3.l_2.R(entries));
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        ContentItem cand = (ContentItem) it.next();
                        String url = cand.getUrl(); Z3.g_2.b(url);
                        playlist.add(new PlaylistEntry(url, cand.getName(), cand.getUrlAlt()));
                    }
                    // A playlist is used only when more than one candidate matched. The start is
                    // the first entry whose url equals the item's url, or 0 if none does. For
                    // example, matches A, B, C with the item's url equal to B's start at 1.
                    if (playlist.size() > 1) {
                        List list = playlist;
                        String url = item.getUrl();
                        int startIdx = 0, idx = -1, i_1 = 0;
                        Iterator it2 = list.iterator();
                        while (true) {
                            if (!it2.hasNext()) break;
                            if (Z3.g_2.a(((PlaylistEntry) it2.next()).url, url)) {
                                idx = i_1;
                                break;
                            }
                            i_1 = i_1 + 1;
                        }
                        if (idx >= 0) startIdx = idx;
                        PlayerLauncher.playList(fragment.I(), playlist, startIdx);
                    } else {
                        // With zero or one match, only the item's own url plays, even when the
                        // single match is a different item.
                        Context context = fragment.I();
                        String playUrl = item.getUrl(); Z3.g_2.b(playUrl);
                        PlayerLauncher.play(context, playUrl, item.getName(), item.getUrlAlt());
                    }
                    return M3.k_2.a;
            }
        }
    }
}
