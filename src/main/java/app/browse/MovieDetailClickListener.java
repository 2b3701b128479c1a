/*
 * Handles three buttons on a movie detail screen, picked by action: 0 toggles the movie as a
 * favorite and refreshes the icon, 1 plays it, and any other value tries a trailer. Play records
 * the movie as last played. When the screen's pending list holds more than one playable entry, it
 * opens the player on that list starting at this movie, and otherwise on the single URL. The
 * trailer action takes the first http or https link in the plot and alternate URL, and shows a
 * toast when none qualifies.
 */
package app.browse;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import ma.eur.player.data.model.ContentItem;
import ma.eur.player.ui.content.MovieDetailActivity;
import ma.eur.player.ui.player.PlayerActivity;

import app.player.ui.PlaylistEntry;

import kotlin.text.StringsKt;
import ma.eur.player.R;
import ma.eur.player.AppServices;

public final class MovieDetailClickListener implements View.OnClickListener {
    public final int action;
    public final ContentItem contentItem;
    public final MovieDetailActivity activity;

    /**
     * The two-argument form always builds the favorite action.
     */
    public MovieDetailClickListener(ContentItem contentItem, MovieDetailActivity activity) {
        this.action = 0;
        this.contentItem = contentItem;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContentItem contentItem = this.contentItem;
        MovieDetailActivity movieDetailActivity = this.activity;
        switch (action) {
            case 0: {
                LibraryStore library = AppServices.library;
                library.toggleFavorite(contentItem.getKind(), contentItem.getId());
                movieDetailActivity.updateFavoriteIcon(contentItem);
                return;
            }
            case 1: {
                String url = contentItem.getUrl();
                // A movie with no URL does nothing on play.
                if (url != null) {
                    LibraryStore library = AppServices.library;
                    library.saveLastPlayed("movie", contentItem.getName(), url, contentItem.getLogo(), contentItem.getUrlAlt());
                    ArrayList<PlaylistEntry> entries = new ArrayList<>();
                    // Items without a URL are left out, so the index found below counts only
                    // playable entries.
                    for (ContentItem candidate : MovieDetailActivity.pendingList) {
                        String candidateUrl = candidate.getUrl();
                        PlaylistEntry entry = candidateUrl != null
                                ? new PlaylistEntry(candidateUrl, candidate.getName(), candidate.getUrlAlt())
                                : null;
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                    // With one playable entry or none, there is nothing to step through, so the
                    // single-item player is used.
                    if (entries.size() > 1) {
                        int startIndex = 0;
                        // Finds the position of the first entry whose URL equals this movie's. For
                        // example, URLs a, b, c with this movie at c give 2, and no match falls
                        // back to 0, the start of the list.
                        Iterator entryIterator = entries.iterator();
                        while (true) {
                            if (!entryIterator.hasNext()) {
                                startIndex = -1;
                                break;
                            }
                            if (Objects.equals(((PlaylistEntry) entryIterator.next()).url, url)) {
                                break;
                            }
                            startIndex++;
                        }
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        PlayerActivity.openPlaylist(movieDetailActivity, entries, startIndex);
                        return;
                    }
                    PlayerActivity.open(movieDetailActivity, url, contentItem.getName(), contentItem.getUrlAlt());
                }
                return;
            }
            default: {
                // Joins the non-null plot and alternate URL with a space, so a link in either is
                // found. With both null the text is empty and no link matches.
                String text = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{contentItem.getPlot(), contentItem.getUrlAlt()}), " ", "", "", -1, "...", null);
                Pattern linkPattern = Pattern.compile("https?://\\S+");
                Matcher matcher = linkPattern.matcher(text);
                String link = matcher.find(0) ? matcher.group() : null;
                if (link == null || StringsKt.isBlank(link) || !(StringsKt.contains(link, "youtube", true) || StringsKt.contains(link, "trailer", true) || StringsKt.endsWith(link, ".mp4", false))) {
                    Toast.makeText(movieDetailActivity, R.string.no_trailer, Toast.LENGTH_SHORT).show();
                } else {
                    // The trailer opens with no alternate URL, titled with the movie name plus "
                    // trailer".
                    PlayerActivity.open(movieDetailActivity, link, contentItem.getName() + " trailer", null);
                }
                return;
            }
        }
    }

    public MovieDetailClickListener(MovieDetailActivity activity, ContentItem contentItem, int action) {
        this.action = action;
        this.activity = activity;
        this.contentItem = contentItem;
    }
}
