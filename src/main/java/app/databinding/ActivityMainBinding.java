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
  public final ConstraintLayout root;
  public final MaterialCardView actionButton7;
  public final MaterialCardView actionButton6;
  public final MaterialCardView actionButton5;
  public final LinearLayout contentLayout;
  public final MaterialButton actionButton9;
  public final TextView headerText;
  public final LinearLayout loadingPanel;
  public final TextView loadingMessage;
  public final TextView subtitleText;
  public final ScrollView scrollView;
  public final TextView statusText;
  public final TextView expiryText;
  public final ImageView logoImage;
  public final MaterialButton actionButton8;
  public final TextView accountInfoText;
  /** accountInfoText under the name that MainActivity reads. */
  public final TextView infoText;
  public final MaterialCardView actionButton3;
  public final MaterialCardView actionButton0;
  public final MaterialCardView actionButton1;
  public final MaterialCardView actionButton2;
  public final MaterialCardView actionButton4;
  public final TextView titleText;
  /** Shown instead of contentLayout while the device has no playlist. */
  public final View activationLayout;
  public final TextView activationHintText;
  public final TextView deviceIdText;
  public final ImageView qrCodeImage;

  public ActivityMainBinding(ConstraintLayout root, MaterialCardView actionButton7, MaterialCardView actionButton6,
      MaterialCardView actionButton5, LinearLayout contentLayout, MaterialButton actionButton9, TextView headerText,
      LinearLayout loadingPanel, TextView loadingMessage, TextView subtitleText, ScrollView scrollView,
      TextView statusText, TextView expiryText, ImageView logoImage, MaterialButton actionButton8,
      TextView accountInfoText, MaterialCardView actionButton3, MaterialCardView actionButton0,
      MaterialCardView actionButton1, MaterialCardView actionButton2, MaterialCardView actionButton4,
      TextView titleText) {
    this.root = root;
    this.actionButton7 = actionButton7;
    this.actionButton6 = actionButton6;
    this.actionButton5 = actionButton5;
    this.contentLayout = contentLayout;
    this.actionButton9 = actionButton9;
    this.headerText = headerText;
    this.loadingPanel = loadingPanel;
    this.loadingMessage = loadingMessage;
    this.subtitleText = subtitleText;
    this.scrollView = scrollView;
    this.statusText = statusText;
    this.expiryText = expiryText;
    this.logoImage = logoImage;
    this.actionButton8 = actionButton8;
    this.accountInfoText = accountInfoText;
    this.infoText = accountInfoText;
    this.actionButton3 = actionButton3;
    this.actionButton0 = actionButton0;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton4 = actionButton4;
    this.titleText = titleText;
    this.activationLayout = root.findViewById(R.id.activationLayout);
    this.activationHintText = root.findViewById(R.id.activationHintText);
    this.deviceIdText = root.findViewById(R.id.mainDeviceIdText);
    this.qrCodeImage = root.findViewById(R.id.qrCodeImage);
  }
}
