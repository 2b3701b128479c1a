/*
 * Shows details for one content item. The item comes from the static `pendingItem` and
 * `pendingPlaylistId` fields on a fresh start, or from the saved-state bundle on recreation.
 * onCreate checks the required views and fills title, poster, favourite star, a meta line, rating
 * and plot. It then wires the back, favourite, watch and trailer listeners and starts
 * `MovieDetailJob` on the lifecycle scope with the item and this activity. onSaveInstanceState
 * writes the item and playlist id under the same keys that onCreate reads back.
 * `updateFavoriteIcon` refreshes the star from the shared library store and relies on the binding
 * already being set.
 */
package ma.eur.player.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.browse.LibraryStore;
import app.browse.MovieDetailClickListener;
import app.browse.MovieDetailJobKt;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.collections.CollectionsKt;

import ma.eur.player.AppServices;
import com.google.android.material.button.MaterialButton;

import coroutines.Launcher;

import databinding.MovieDetailBinding;

import java.util.ArrayList;
import java.util.List;

import ma.eur.player.data.model.ContentItem;

import org.json.JSONObject;

import kotlin.text.StringsKt;

import util.SystemUi;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.app.AppCompatActivity;
import ma.eur.player.R;
import app.listeners.BackClickListener;

public final class MovieDetailActivity extends AppCompatActivity {

    /**
     * Set before the item is resolved, so it exists even on the path that finishes immediately.
     */
    public MovieDetailBinding binding;
    /**
     * Comes from saved state or `pendingPlaylistId`; `Bundle.getLong` yields 0 when the key is
     * absent.
     */
    public long playlistId;
    /**
     * Null until onCreate resolves an item; written to the saved state under "item".
     */
    public ContentItem item;

    /**
     * Must be set before this activity starts. onCreate reads and clears it, so each item is shown
     * once; if it is null there and no saved state holds an item, the screen closes immediately.
     */
    public static ContentItem pendingItem;
    /**
     * Unlike `pendingItem`, onCreate never clears this, so it keeps its last value until a caller
     * overwrites it.
     */
    public static long pendingPlaylistId;

    // Returns the first value among the keys that is not blank, "null" or "0", or "" when none is.
    public final String firstNonBlankOpt(JSONObject json, String... keys) {
        // Key order sets priority; with keys ("a","b") and JSON {"a":" 0 ","b":" 2019 "}, "a"
        // trims to "0" and is skipped, so "2019" is returned.
        for (String key : keys) {
            // Missing keys yield "" through the fallback; Android's org.json returns a JSON null
            // value as the text "null", which is why that text is rejected below.
            String value = json.optString(key, "");
            String trimmedValue = StringsKt.trim(value).toString();
            if (!StringsKt.isBlank(trimmedValue) && !trimmedValue.equals("null") && !trimmedValue.equals("0")) {
                return trimmedValue;
            }
        }
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_movie_detail, null, false);
        // The same chained lookup as the other screens: `missingId` always names the view being
        // checked when a lookup fails.
        int missingId = R.id.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(root, R.id.backButton);
        if (backButton != null) {
            missingId = R.id.favoriteIcon;
            ImageView favoriteIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.favoriteIcon);
            if (favoriteIcon != null) {
                missingId = R.id.metaText;
                TextView metaText = (TextView) ViewBindings.findChildViewById(root, R.id.metaText);
                if (metaText != null) {
                    missingId = R.id.plotText;
                    TextView plotText = (TextView) ViewBindings.findChildViewById(root, R.id.plotText);
                    if (plotText != null) {
                        missingId = R.id.posterImage;
                        ImageView posterImage = (ImageView) ViewBindings.findChildViewById(root, R.id.posterImage);
                        if (posterImage != null) {
                            missingId = R.id.progressBar;
                            // The progress bar is only required to exist; it is not part of the
                            // binding.
                            if ((ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar) != null) {
                                missingId = R.id.ratingText;
                                TextView ratingView = (TextView) ViewBindings.findChildViewById(root, R.id.ratingText);
                                if (ratingView != null) {
                                    missingId = R.id.title;
                                    TextView titleText = (TextView) ViewBindings.findChildViewById(root, R.id.title);
                                    if (titleText != null) {
                                        missingId = R.id.trailerButton;
                                        MaterialButton trailerButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.trailerButton);
                                        if (trailerButton != null) {
                                            missingId = R.id.watchButton;
                                            MaterialButton watchButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.watchButton);
                                            if (watchButton != null) {
                                                // The layout root must be a `FrameLayout` for this
                                                // cast to succeed.
                                                FrameLayout layout = (FrameLayout) root;
                                                this.binding = new MovieDetailBinding(layout, backButton, favoriteIcon,
                                                        metaText, plotText, posterImage, ratingView, titleText,
                                                        trailerButton, watchButton);
                                                this.setContentView(layout);

                                                SystemUi.hideSystemBars(this);

                                                // Cleared before the null check, so a later start
                                                // without a new item cannot show this one again.
                                                // A recreated screen (turned, or restarted after its
                                                // process ended) shows the item it saved.
                                                ContentItem item = savedInstanceState != null ? (ContentItem) savedInstanceState.getSerializable("item") : pendingItem;
                                                pendingItem = null;
                                                // With no item, nothing else is set up: no
                                                // listeners, no poster load and no job.
                                                if (item == null) {
                                                    finish();
                                                    return;
                                                }
                                                this.item = item;

                                                // Saved state takes precedence over the static
                                                // field, matching how the item is chosen above.
                                                this.playlistId = savedInstanceState != null ? savedInstanceState.getLong("playlist") : pendingPlaylistId;

                                                this.binding.titleText.setText(item.getName());
                                                
                                                ImageView poster = this.binding.posterImage;
                                                String logo = item.getLogo();
                                                // Coil loads asynchronously into the poster view;
                                                // the placeholder drawable shows while loading and
                                                // again if loading fails.
                                                ImageLoader imageLoader = Coil.imageLoader(poster.getContext());
                                                Context context = poster.getContext();
                                                ImageRequest.Builder posterRequest = new ImageRequest.Builder(context);
                                                posterRequest.data(logo);
                                                posterRequest.target(poster);
                                                posterRequest.placeholder(R.drawable.placeholder_poster);
                                                posterRequest.error(R.drawable.placeholder_poster);
                                                imageLoader.enqueue(posterRequest.build());

                                                // Must run after the binding is assigned, because
                                                // the method writes to `binding.favoriteIcon`.
                                                updateFavoriteIcon(item);

                                                // Parts are added in the order group, year, release
                                                // year, and blank values are dropped.
                                                ArrayList<String> metaParts = new ArrayList<>();
                                                
                                                String group = item.getGroup();
                                                if (group != null) {
                                                    group = StringsKt.isBlank(group) ? null : group;
                                                    if (group != null) {
                                                        metaParts.add(group);
                                                    }
                                                }

                                                String year = item.getYear();
                                                if (year != null) {
                                                    year = StringsKt.isBlank(year) ? null : year;
                                                    if (year != null) {
                                                        metaParts.add(year);
                                                    }
                                                }

                                                String releaseDate = item.getReleaseDate();
                                                if (releaseDate != null) {
                                                    // Keeps the first four characters, for example
                                                    // "2019-05-01" becomes "2019"; it is skipped if any
                                                    // existing part equals it, so year "2019" plus that
                                                    // date gives a single "2019".
                                                    releaseDate = StringsKt.take(releaseDate, 4);
                                                    releaseDate = !StringsKt.isBlank(releaseDate) && !metaParts.contains(releaseDate) ? releaseDate : null;
                                                    if (releaseDate != null) {
                                                        metaParts.add(releaseDate);
                                                    }
                                                }

                                                // `metaText` is only ever made visible here; with no
                                                // parts it keeps whatever visibility the layout
                                                // gives it.
                                                if (!metaParts.isEmpty()) {
                                                    // Joins with no prefix, suffix or limit (-1), so
                                                    // ["Drama","2019"] becomes "Drama  ·  2019".
                                                    this.binding.metaText.setText(CollectionsKt.joinToString(metaParts, "  ·  ", "", "", -1, "...", null));
                                                    this.binding.metaText.setVisibility(View.VISIBLE);
                                                }

                                                String ratingText = item.getRating();
                                                if (ratingText != null) {
                                                    // A blank rating or exactly "0" hides the rating;
                                                    // "7.5" is shown as "★ 7.5".
                                                    ratingText = !StringsKt.isBlank(ratingText) && !ratingText.equals("0") ? ratingText : null;
                                                    if (ratingText != null) {
                                                        this.binding.ratingText.setText(String.valueOf('★') + ' ' + ratingText);
                                                        this.binding.ratingText.setVisibility(View.VISIBLE);
                                                    }
                                                }

                                                String plot = item.getPlot();
                                                String finalPlot;
                                                if (plot != null) {
                                                    // A null plot becomes "" in the next step, and a
                                                    // blank result shows the loading string instead of
                                                    // empty text.
                                                    finalPlot = StringsKt.trim(plot).toString();
                                                } else {
                                                    finalPlot = null;
                                                }
                                                if (finalPlot == null) {
                                                    finalPlot = "";
                                                }

                                                this.binding.plotText.setText(!StringsKt.isBlank(finalPlot) ? finalPlot : getString(R.string.loading));

                                                // Selector 11 picks this screen's branch in the
                                                // shared `BackClickListener`.
                                                this.binding.backButton.setOnClickListener(new BackClickListener(this, 11));
                                                // The favourite listener uses a two-argument
                                                // constructor, while watch and trailer share a
                                                // three-argument one with selectors 1 and 2.
                                                this.binding.favoriteIcon.setOnClickListener(new MovieDetailClickListener(item, this));
                                                this.binding.watchButton.setOnClickListener(new MovieDetailClickListener(this, item, 1));
                                                this.binding.trailerButton.setOnClickListener(new MovieDetailClickListener(this, item, 2));

                                                // The job is cancelled with the lifecycle scope when
                                                // the activity is destroyed; it receives the same
                                                // item instance the listeners hold.
                                                Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this),
                                                        continuation -> MovieDetailJobKt.MovieDetailJob(item, this, continuation));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message holds the resource entry name of
        // the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys "item" and "playlist" must match the reads in onCreate, or a recreated screen
        // finishes immediately or loses its playlist id.
        outState.putSerializable("item", this.item);
        outState.putLong("playlist", this.playlistId);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars can reappear when focus leaves the window, so they are hidden again each time
        // focus comes back.
        if (hasFocus) {
            SystemUi.hideSystemBars(this);
        }
    }

public static List<ContentItem> pendingList = CollectionsKt.emptyList();

/**
 * Checks favourite status by the item's kind and id in `AppServices.library` and shows a filled
 * star or an outline; it can be called again to refresh the icon after the status changes.
 */
public final void updateFavoriteIcon(ContentItem item) {
    LibraryStore library = AppServices.library;
    boolean isFavorite = library.isFavorite(item.getKind(), item.getId());
    
    ImageView favoriteIcon = this.binding.favoriteIcon;
    int imageResource = isFavorite ? R.drawable.ic_star : R.drawable.ic_star_outline;
    favoriteIcon.setImageResource(imageResource);
}

}
