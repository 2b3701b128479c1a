/*
 * Builds the settings screen. It inflates the layout, checks that its fourteen child views exist
 * and packs them into a SettingsBinding. It then fills the device id, subscription expiry and
 * version text from preferences held by AppServices.deviceStore, sets the local-storage switch and
 * attaches its listener, and gives the copy, back, support, account, refresh and logout buttons
 * SettingsClickListener instances that differ by an integer code. The four device-type buttons are
 * keyed by type name in an ordered map; each gets a ViewClickListener, and
 * highlightSelectedDeviceType colours them from the stored "device_type_override".
 * AppServices.deviceStore must be set before this activity is created, because each read of it
 * throws when it is null.
 */
package ma.eur.player.ui.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import bindings.SettingsBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import ma.eur.player.AppServices;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.session.DeviceIdProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import ma.eur.player.R;

import app.listeners.LocalStorageToggleListener;
import options.SettingsClickListener;
import app.listeners.ViewClickListener;

import kotlin.Pair;

import kotlin.text.StringsKt;

import util.SystemUi;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.app.AppCompatActivity;

public final class SettingsActivity extends AppCompatActivity {
   /**
    * Assigned in onCreate only after all fourteen views are found; later reads are null-checked
    * and throw an uninitialized-property exception if it is unset.
    */
   public SettingsBinding binding;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflated with no parent and without attaching, so the returned view is the layout root; it
      // is later cast to ScrollView.
      View view = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
      // Required child views are looked up in turn; the first missing one is reported by id.
      int missingId = R.id.deviceIdText;
      TextView deviceIdText = (TextView) ViewBindings.findChildViewById(view, R.id.deviceIdText);
      // Each successful lookup advances missingId to the next view. A failure anywhere in the
      // chain therefore skips to the exception at the end with the first absent id; if only
      // copyButton is missing, the message names R.id.copyButton.
      if (deviceIdText != null) {
         missingId = R.id.backButton;
         ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
         if (backButton != null) {
            missingId = R.id.accountButton;
            MaterialButton accountButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.accountButton);
            if (accountButton != null) {
               missingId = R.id.copyButton;
               ImageButton copyButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.copyButton);
               if (copyButton != null) {
                  missingId = R.id.deviceAutoButton;
                  MaterialButton deviceAutoButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.deviceAutoButton);
                  if (deviceAutoButton != null) {
                     missingId = R.id.devicePhoneButton;
                     MaterialButton devicePhoneButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.devicePhoneButton);
                     if (devicePhoneButton != null) {
                        missingId = R.id.deviceTabletButton;
                        MaterialButton deviceTabletButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.deviceTabletButton);
                        if (deviceTabletButton != null) {
                           missingId = R.id.deviceTvButton;
                           MaterialButton deviceTvButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.deviceTvButton);
                           if (deviceTvButton != null) {
                              missingId = R.id.logoutButton;
                              MaterialButton logoutButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.logoutButton);
                              if (logoutButton != null) {
                                 missingId = R.id.refreshButton;
                                 MaterialButton refreshButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.refreshButton);
                                 if (refreshButton != null) {
                                    missingId = R.id.supportButton;
                                    MaterialButton supportButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.supportButton);
                                    if (supportButton != null) {
                                       missingId = R.id.subscriptionText;
                                       // The view with id subscriptionText is stored in the
                                       // binding under the name expiryText.
                                       TextView expiryText = (TextView) ViewBindings.findChildViewById(view, R.id.subscriptionText);
                                       if (expiryText != null) {
                                          missingId = R.id.localStorageSwitch;
                                          SwitchMaterial localStorageSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.localStorageSwitch);
                                          if (localStorageSwitch != null) {
                                             missingId = R.id.versionText;
                                             TextView versionText = (TextView) ViewBindings.findChildViewById(view, R.id.versionText);
                                             if (versionText != null) {
                                                ScrollView root = (ScrollView) view;
                                                // The arguments are positional: the root comes
                                                // first, then the fourteen views in lookup order.
                                                // Swapping two views of the same type would still
                                                // compile but would bind the wrong view.
                                                this.binding = new SettingsBinding(root, deviceIdText, backButton, accountButton, copyButton,
                                                      deviceAutoButton, devicePhoneButton, deviceTabletButton, deviceTvButton, logoutButton,
                                                      refreshButton, supportButton, expiryText, localStorageSwitch, versionText);
                                                setContentView(root);
                                                // The system bars are hidden once the content is
                                                // set, and again on each focus gain.
                                                SystemUi.hideSystemBars(this);
                                                SettingsBinding idBinding = this.binding;
                                                if (idBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // deviceStore is a static field that is null until
                                                // something assigns it. The field is re-read and
                                                // re-checked before each use in this method, and
                                                // each check throws with the name "deviceStore" when
                                                // it is null.
                                                DeviceIdProvider idStore = AppServices.deviceStore;
                                                if (idStore == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                                   throw null;
                                                }
                                                // The device id fills the format argument of the
                                                // settings_device_id string resource.
                                                String deviceIdLabel = getString(R.string.settings_device_id, idStore.getDeviceId());
                                                idBinding.deviceIdText.setText(deviceIdLabel);
                                                SettingsBinding copyBinding = this.binding;
                                                if (copyBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // The copy button gets code 0. The listeners for the
                                                // back, support, account, refresh and logout buttons
                                                // below use codes 1 to 5.
                                                copyBinding.copyButton.setOnClickListener(new SettingsClickListener(this, 0));
                                                DeviceIdProvider expiryStore = AppServices.deviceStore;
                                                if (expiryStore == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                                   throw null;
                                                }
                                                // "app_expiry" may be absent. null is mapped to "",
                                                // so the blank checks below cover an absent value
                                                // and a blank one alike.
                                                String expiry = expiryStore.prefs.getString("app_expiry", null);
                                                if (expiry == null) {
                                                   expiry = "";
                                                }
                                                SettingsBinding expiryBinding = this.binding;
                                                if (expiryBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // A blank expiry gives an empty label. Otherwise
                                                // only the first 16 characters are kept and every
                                                // 'T' among them becomes a space; a 20-character
                                                // value is cut to 16 characters before the
                                                // replacement.
                                                String expiryLabel = StringsKt.isBlank(expiry) ? "" : getString(R.string.settings_subscription, StringsKt.take(expiry, 16).replace('T', ' '));
                                                expiryBinding.expiryText.setText(expiryLabel);
                                                SettingsBinding versionBinding = this.binding;
                                                if (versionBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                DeviceIdProvider versionStore = AppServices.deviceStore;
                                                if (versionStore == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                                   throw null;
                                                }
                                                // The first line of the version text combines a
                                                // fixed version string with the device id through
                                                // settings_version_info.
                                                String versionLine = getString(R.string.settings_version_info, "9.4.0", versionStore.getDeviceId());
                                                DeviceIdProvider detailsStore = AppServices.deviceStore;
                                                if (detailsStore == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                                   throw null;
                                                }
                                                // The device id is read again here for the details
                                                // line; it is the same getDeviceId call used for the
                                                // two lines above.
                                                String deviceId = detailsStore.getDeviceId();
                                                // expiry is reused from here on. When it is blank it
                                                // is replaced by the settings_subscription_never
                                                // text, so the details line shows that text, while
                                                // the expiry label set above stays empty.
                                                if (StringsKt.isBlank(expiry)) {
                                                   expiry = getString(R.string.settings_subscription_never);
                                                   Intrinsics.checkNotNullExpressionValue(expiry, "getString(...)");
                                                }
                                                // versionText shows two lines: the version line,
                                                // then the device details formatted with the device
                                                // id and the expiry or "never" text.
                                                String versionInfo = versionLine + "\n" + getString(R.string.settings_device_details, deviceId, expiry);
                                                versionBinding.versionText.setText(versionInfo);
                                                SettingsBinding backBinding = this.binding;
                                                if (backBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // The back button gets code 1; like the other
                                                // SettingsClickListener instances, it receives this
                                                // activity.
                                                backBinding.backButton.setOnClickListener(new SettingsClickListener(this, 1));
                                                SettingsBinding supportBinding = this.binding;
                                                if (supportBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                supportBinding.supportButton.setOnClickListener(new SettingsClickListener(this, 2));
                                                SettingsBinding accountBinding = this.binding;
                                                if (accountBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // The account button gets code 3, after support with
                                                // code 2.
                                                accountBinding.accountButton.setOnClickListener(new SettingsClickListener(this, 3));
                                                SettingsBinding storageBinding = this.binding;
                                                if (storageBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                DeviceIdProvider storageStore = AppServices.deviceStore;
                                                if (storageStore == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                                   throw null;
                                                }
                                                // The switch defaults to on when
                                                // "allow_local_storage" has never been written.
                                                boolean allowLocalStorage = storageStore.prefs.getBoolean("allow_local_storage", true);
                                                SwitchMaterial storageSwitch = storageBinding.localStorageSwitch;
                                                // The checked state is set before the change
                                                // listener is attached below, so this initial
                                                // setChecked does not reach
                                                // LocalStorageToggleListener.
                                                storageSwitch.setChecked(allowLocalStorage);
                                                SettingsBinding switchBinding = this.binding;
                                                if (switchBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                switchBinding.localStorageSwitch.setOnCheckedChangeListener(new LocalStorageToggleListener());
                                                SettingsBinding deviceTypeBinding = this.binding;
                                                if (deviceTypeBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // Four type keys, each paired with its button. These
                                                // keys are the values that
                                                // highlightSelectedDeviceType compares against the
                                                // stored override.
                                                Pair[] deviceTypePairs = {new Pair("auto", deviceTypeBinding.deviceAutoButton), new Pair("phone", deviceTypeBinding.devicePhoneButton), new Pair("tablet", deviceTypeBinding.deviceTabletButton), new Pair("tv", deviceTypeBinding.deviceTvButton)};
                                                // LinkedHashMap keeps the insertion order auto,
                                                // phone, tablet, tv. mapCapacity(4) sizes it so that
                                                // four entries fit without a resize.
                                                LinkedHashMap<String, MaterialButton> deviceTypeButtons = new LinkedHashMap<>(MapsKt.mapCapacity(4));
                                                MapsKt.putAll(deviceTypeButtons, deviceTypePairs);
                                                for (Map.Entry<String, MaterialButton> entry : deviceTypeButtons.entrySet()) {
                                                   String deviceType = entry.getKey();
                                                   MaterialButton button = entry.getValue();
                                                   Intrinsics.checkNotNullExpressionValue(button, "component2(...)");
                                                   // Each listener gets its own type key together with
                                                   // the shared map and this activity.
                                                   button.setOnClickListener(new ViewClickListener(deviceType, deviceTypeButtons, this, 0));
                                                }
                                                // The initial highlight is applied once all four
                                                // listeners are attached, using the stored override.
                                                highlightSelectedDeviceType(deviceTypeButtons, this);
                                                SettingsBinding refreshBinding = this.binding;
                                                if (refreshBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // The refresh button gets code 4.
                                                refreshBinding.refreshButton.setOnClickListener(new SettingsClickListener(this, 4));
                                                SettingsBinding logoutBinding = this.binding;
                                                if (logoutBinding == null) {
                                                   Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                   throw null;
                                                }
                                                // The logout button gets code 5, the last handler
                                                // attached before onCreate returns.
                                                logoutBinding.logoutButton.setOnClickListener(new SettingsClickListener(this, 5));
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
               }
            }
         }
      }
      // Reached only when a required view is missing. The id is expanded to its full resource name
      // so the exception message identifies the view.
      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   // Highlights the button whose key matches the stored device type override.
   public static final void highlightSelectedDeviceType(LinkedHashMap<String, MaterialButton> buttons, SettingsActivity activity) {
      // Same static store as in onCreate; this throws if it was never assigned.
      DeviceIdProvider deviceStore = AppServices.deviceStore;
      if (deviceStore == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
         throw null;
      }
      // getString returns "auto" only when the key is absent. The extra null check keeps
      // selectedType non-null even if getString returns null.
      String selectedType = deviceStore.prefs.getString("device_type_override", "auto");
      if (selectedType == null) {
         selectedType = "auto";
      }
      for (Map.Entry<String, MaterialButton> entry : buttons.entrySet()) {
         String deviceType = entry.getKey();
         MaterialButton button = entry.getValue();
         Intrinsics.checkNotNullExpressionValue(button, "component2(...)");
         // areEqual compares the key with the stored value without throwing on null. Since the
         // four keys differ, at most one button matches, and a stored value outside them leaves
         // every button unhighlighted. With "tv" stored, only the tv button gets the primary
         // background.
         boolean selected = Intrinsics.areEqual(deviceType, selectedType);
         // Color.TRANSPARENT clears the background of unselected buttons.
         button.setBackgroundColor(selected ? activity.getResources().getColor(R.color.colorPrimary, activity.getTheme()) : Color.TRANSPARENT);
         // The selected button uses colorOnSurface for its text and the others use
         // colorTextSecondary, all resolved against the activity's theme.
         button.setTextColor(selected ? activity.getResources().getColor(R.color.colorOnSurface, activity.getTheme()) : activity.getResources().getColor(R.color.colorTextSecondary, activity.getTheme()));
      }
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // The system bars are hidden again whenever the window regains focus.
      if (hasFocus) {
         SystemUi.hideSystemBars(this);
      }
   }
}
