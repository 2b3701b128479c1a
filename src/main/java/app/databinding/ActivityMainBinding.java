/*
 * Keeps the main screen's views in final fields, so screen code reaches them without lookups.
 * Twenty-two views arrive through the constructor already found, and the four activation-panel
 * views are found under root by id. Nothing here inflates a layout or reassigns a field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ma.eur.player.R;

/** The views of the main layout: the dashboard, its loading panel and the activation panel. */
public final class ActivityMainBinding {
  /**
   * The layout's root; the four lookups in the constructor search only its subtree.
   */
  public final ConstraintLayout root;
  public final MaterialCardView exitCard;
  public final MaterialCardView clearCacheCard;
  public final MaterialCardView settingsCard;
  public final LinearLayout actionsLayout;
  public final MaterialButton exitButton;
  public final TextView headerText;
  public final LinearLayout loadingPanel;
  public final TextView loadingMessage;
  public final TextView subtitleText;
  public final ScrollView scrollView;
  public final TextView statusText;
  public final TextView expiryText;
  public final ImageView logoImage;
  public final MaterialButton reloadButton;
  public final TextView infoText;
  public final MaterialCardView deviceInfoCard;
  public final MaterialCardView liveCard;
  public final MaterialCardView moviesCard;
  public final MaterialCardView seriesCard;
  public final MaterialCardView playlistCard;
  public final TextView titleText;
  /** Shown instead of actionsLayout while the device has no playlist. */
  public final View activationLayout;
  public final TextView activationHintText;
  public final TextView deviceIdText;
  public final ImageView qrCodeImage;

  /**
   * Parameters follow the field order and many share a type, so a caller that swaps two cards or
   * two text views still compiles and binds the wrong view.
   */
  public ActivityMainBinding(ConstraintLayout root, MaterialCardView exitCard, MaterialCardView clearCacheCard,
      MaterialCardView settingsCard, LinearLayout actionsLayout, MaterialButton exitButton, TextView headerText,
      LinearLayout loadingPanel, TextView loadingMessage, TextView subtitleText, ScrollView scrollView,
      TextView statusText, TextView expiryText, ImageView logoImage, MaterialButton reloadButton,
      TextView infoText, MaterialCardView deviceInfoCard, MaterialCardView liveCard,
      MaterialCardView moviesCard, MaterialCardView seriesCard, MaterialCardView playlistCard,
      TextView titleText) {
    this.root = root;
    this.exitCard = exitCard;
    this.clearCacheCard = clearCacheCard;
    this.settingsCard = settingsCard;
    this.actionsLayout = actionsLayout;
    this.exitButton = exitButton;
    this.headerText = headerText;
    this.loadingPanel = loadingPanel;
    this.loadingMessage = loadingMessage;
    this.subtitleText = subtitleText;
    this.scrollView = scrollView;
    this.statusText = statusText;
    this.expiryText = expiryText;
    this.logoImage = logoImage;
    this.reloadButton = reloadButton;
    this.infoText = infoText;
    this.deviceInfoCard = deviceInfoCard;
    this.liveCard = liveCard;
    this.moviesCard = moviesCard;
    this.seriesCard = seriesCard;
    this.playlistCard = playlistCard;
    this.titleText = titleText;
    // findViewById returns null when no view under root has the id, so these four fields are null
    // for a layout without them.
    this.activationLayout = root.findViewById(R.id.activationLayout);
    this.activationHintText = root.findViewById(R.id.activationHintText);
    // Field name and layout id differ here: the id is mainDeviceIdText.
    this.deviceIdText = root.findViewById(R.id.mainDeviceIdText);
    // The generic findViewById casts to the field's type, so each view found must be of that type
    // or a ClassCastException follows.
    this.qrCodeImage = root.findViewById(R.id.qrCodeImage);
  }
}
