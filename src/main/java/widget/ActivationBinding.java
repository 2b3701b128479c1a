/*
 * Plain holder for the buttons, texts and progress bar of the activation screen. No constructor
 * fills the public fields, so they stay null until set from outside.
 */
package widget;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** The views of the activation layout that ActivationActivity keeps. */
public final class ActivationBinding {
  public MaterialButton activateButton;
  public MaterialButton copyMacButton;
  public TextView websiteLink;
  public TextView deviceIdText;
  public MaterialButton uploadButton;
  public ProgressBar progressBar;
  public TextView statusText;
}
