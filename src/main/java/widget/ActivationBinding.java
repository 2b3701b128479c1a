package widget;

import android.view.View;

/** The views of the activation layout that ActivationActivity keeps. */
public final class ActivationBinding {
  public View primaryButton;
  public View secondaryButton;
  public View linkText;
  public View deviceIdText;
  public View tertiaryButton;
  public View progressBar;
  public View statusText;
}
