/*
 * Holds the movie detail screen's views in final fields. The constructor only stores what it is
 * given, so the caller looks up each view, passes them in order, and any null passed in stays
 * null.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** The views of the movie detail screen (R.layout.activity_movie_detail). */
public final class MovieDetailBinding {
  public final FrameLayout root;
  public final ImageButton backButton;
  public final ImageView favoriteIcon;
  public final TextView metaText;
  public final TextView plotText;
  public final ImageView posterImage;
  public final TextView ratingText;
  public final TextView titleText;
  public final MaterialButton trailerButton;
  public final MaterialButton watchButton;

  /**
   * Four TextViews, two ImageViews and two MaterialButtons share types here, so swapping two of a
   * kind still compiles and binds the wrong view.
   */
  public MovieDetailBinding(FrameLayout root, ImageButton backButton, ImageView favoriteIcon, TextView metaText,
      TextView plotText, ImageView posterImage, TextView ratingText, TextView titleText,
      MaterialButton trailerButton, MaterialButton watchButton) {
    this.root = root;
    this.backButton = backButton;
    this.favoriteIcon = favoriteIcon;
    this.metaText = metaText;
    this.plotText = plotText;
    this.posterImage = posterImage;
    this.ratingText = ratingText;
    this.titleText = titleText;
    this.trailerButton = trailerButton;
    this.watchButton = watchButton;
  }
}
