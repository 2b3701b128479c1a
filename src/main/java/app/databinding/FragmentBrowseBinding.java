/*
 * Finds each view of the browse screen once by id and keeps it in a final field, so screen code
 * reaches views without further lookups. Construction goes only through bind, which takes the
 * already inflated root of the browse layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import ma.eur.player.R;

/** The views of the browse screen (R.layout.fragment_browse). */
public final class FragmentBrowseBinding {
  public final LinearLayout root;
  /**
   * Fields typed as View accept any widget for their id; the others require their declared type.
   */
  public final View back;
  public final ImageView logoTop;
  public final View favoritesButton;
  public final View recentButton;
  public final View allButton;
  public final View catchupButton;
  public final View kidsButton;
  public final RecyclerView categories;
  public final EditText searchInput;
  public final View clearSearchButton;
  public final View searchButton;
  public final SwipeRefreshLayout swipeRefresh;
  public final RecyclerView channelList;
  public final View loadingView;
  public final View messageLayout;
  public final TextView messageText;
  public final View detailsPanel;
  public final ImageView posterImage;
  public final PlayerView preview;
  public final View previewContainer;
  public final View bufferingIndicator;
  public final Button playPauseButton;
  public final View stopButton;
  public final View nextButton;
  public final View muteButton;
  public final TextView titleText;
  public final ImageButton favoriteButton;
  public final TextView movieMeta;
  public final TextView currentProgramme;
  public final View actionsScroll;
  public final MaterialButton playPreview;
  public final View detailsPlay;
  public final View archive;
  public final View shareStream;
  public final View trailerButton;
  public final View seasonsGroup;
  public final View qualityRow;
  public final TextView plotText;
  public final View relatedRow;
  public final LinearLayout relatedStrip;

  /**
   * Private, so bind is the only way to build one.
   */
  private FragmentBrowseBinding(View view) {
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    root = (LinearLayout) view;
    // Each lookup searches view and everything under it; with a repeated id, only one of those
    // views is found.
    back = view.findViewById(R.id.back);
    logoTop = view.findViewById(R.id.logoTop);
    favoritesButton = view.findViewById(R.id.favoritesButton);
    recentButton = view.findViewById(R.id.recentButton);
    allButton = view.findViewById(R.id.allButton);
    catchupButton = view.findViewById(R.id.catchupButton);
    kidsButton = view.findViewById(R.id.kidsButton);
    categories = view.findViewById(R.id.categories);
    searchInput = view.findViewById(R.id.searchInput);
    clearSearchButton = view.findViewById(R.id.clearSearchButton);
    searchButton = view.findViewById(R.id.searchButton);
    swipeRefresh = view.findViewById(R.id.swipeRefresh);
    // findViewById returns null for an id missing from the tree, and that field then stays null.
    channelList = view.findViewById(R.id.channelList);
    loadingView = view.findViewById(R.id.loadingView);
    messageLayout = view.findViewById(R.id.messageLayout);
    messageText = view.findViewById(R.id.messageText);
    detailsPanel = view.findViewById(R.id.detailsPanel);
    posterImage = view.findViewById(R.id.posterImage);
    // preview must be a media3 PlayerView, and categories and channelList must be RecyclerViews;
    // otherwise the implicit cast of the generic lookup throws.
    preview = view.findViewById(R.id.preview);
    previewContainer = view.findViewById(R.id.previewContainer);
    bufferingIndicator = view.findViewById(R.id.bufferingIndicator);
    // Likewise, playPauseButton must be a Button, favoriteButton an ImageButton and playPreview a
    // MaterialButton.
    playPauseButton = view.findViewById(R.id.playPauseButton);
    stopButton = view.findViewById(R.id.stopButton);
    nextButton = view.findViewById(R.id.nextButton);
    muteButton = view.findViewById(R.id.muteButton);
    titleText = view.findViewById(R.id.titleText);
    favoriteButton = view.findViewById(R.id.favoriteButton);
    movieMeta = view.findViewById(R.id.movieMeta);
    currentProgramme = view.findViewById(R.id.currentProgramme);
    actionsScroll = view.findViewById(R.id.actionsScroll);
    playPreview = view.findViewById(R.id.playPreview);
    detailsPlay = view.findViewById(R.id.detailsPlay);
    archive = view.findViewById(R.id.archive);
    shareStream = view.findViewById(R.id.shareStream);
    trailerButton = view.findViewById(R.id.trailerButton);
    seasonsGroup = view.findViewById(R.id.seasonsGroup);
    qualityRow = view.findViewById(R.id.qualityRow);
    plotText = view.findViewById(R.id.plotText);
    relatedRow = view.findViewById(R.id.relatedRow);
    relatedStrip = view.findViewById(R.id.relatedStrip);
  }

  /**
   * Inflates nothing; it only reads the tree already under view.
   */
  public static FragmentBrowseBinding bind(View view) {
    return new FragmentBrowseBinding(view);
  }
}
