/*
 * Holds the views of the settings screen in final fields, so its code can reach each one without
 * another lookup. The constructor only stores what it is given and makes no lookups or checks. The
 * caller therefore finds every view itself and passes them in the declared order, and a null
 * passed in stays null.
 */
package bindings;

import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** The views of the settings layout. */
public final class SettingsBinding {
  public final ScrollView root;
  public final TextView deviceIdText;
  public final ImageButton backButton;
  public final MaterialButton accountButton;
  public final ImageButton copyButton;
  /**
   * These are four separate device-type buttons; nothing in this class links them or keeps one of
   * them selected.
   */
  public final MaterialButton deviceAutoButton;
  public final MaterialButton devicePhoneButton;
  public final MaterialButton deviceTabletButton;
  public final MaterialButton deviceTvButton;
  public final MaterialButton logoutButton;
  public final MaterialButton refreshButton;
  public final MaterialButton supportButton;
  public final TextView expiryText;
  public final SwitchMaterial localStorageSwitch;
  public final TextView versionText;

  /**
   * Several parameters share a type (MaterialButtons, ImageButtons, TextViews). Swapping two of
   * the same type still compiles and binds the wrong view without any error.
   */
  public SettingsBinding(ScrollView root, TextView deviceIdText, ImageButton backButton, MaterialButton accountButton,
      ImageButton copyButton, MaterialButton deviceAutoButton, MaterialButton devicePhoneButton,
      MaterialButton deviceTabletButton, MaterialButton deviceTvButton, MaterialButton logoutButton,
      MaterialButton refreshButton, MaterialButton supportButton, TextView expiryText,
      SwitchMaterial localStorageSwitch, TextView versionText) {
    this.root = root;
    this.deviceIdText = deviceIdText;
    this.backButton = backButton;
    this.accountButton = accountButton;
    this.copyButton = copyButton;
    this.deviceAutoButton = deviceAutoButton;
    this.devicePhoneButton = devicePhoneButton;
    this.deviceTabletButton = deviceTabletButton;
    this.deviceTvButton = deviceTvButton;
    this.logoutButton = logoutButton;
    this.refreshButton = refreshButton;
    this.supportButton = supportButton;
    this.expiryText = expiryText;
    this.localStorageSwitch = localStorageSwitch;
    this.versionText = versionText;
  }
}
