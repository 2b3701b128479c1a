/*
 * Gates entry into the app on device activation. If the shared device store already holds a device
 * key, it opens the main screen and closes itself. Otherwise it inflates the activation layout,
 * checks every required child view, shows the device MAC and asks for the policy until the
 * "accepted_policy" preference is true. It then wires four click listeners and starts an observer
 * coroutine on the lifecycle scope. The view model is built lazily from three
 * `ActivationOwnerProvider` instances and forced into existence in onCreate, before the observer
 * starts. System bars are hidden on creation and each time window focus returns.
 */
package ma.eur.player.ui.activation;

import activation.ActivationClickListener;
import activation.ActivationObserverJobKt;
import activation.ActivationOwnerProvider;
import activation.ActivationPositiveListener;
import activation.ActivationViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import ma.eur.player.AppServices;
import com.google.android.material.button.MaterialButton;

import coroutines.Launcher;

import app.session.DeviceIdProvider;

import kotlin.jvm.internal.Reflection;

import ma.eur.player.ui.main.MainActivity;

import app.listeners.PolicyDialogClickListener;

import util.SystemUi;
import androidx.viewbinding.ViewBindings;

import widget.ActivationBinding;
import androidx.appcompat.app.AppCompatActivity;
import ma.eur.player.R;

public final class ActivationActivity extends AppCompatActivity {
    /**
     * Assigned only after all required views are found, so it stays null when onCreate redirects
     * to the main screen or throws.
     */
    public ActivationBinding binding;
    /**
     * Lazy holder; the `ActivationViewModel` is only built on the first `getValue` call.
     */
    public final ViewModelLazy<ActivationViewModel> viewModel;

    public ActivationActivity() {
        ActivationOwnerProvider ownerProvider = new ActivationOwnerProvider(this, 0);
        // `ViewModelLazy` takes class, store producer, factory producer and extras producer in
        // that order, so provider 1 supplies the store, provider 0 the factory and provider 2 the
        // extras; they are only evaluated on first access, after the activity is attached.
        this.viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(ActivationViewModel.class),
                new ActivationOwnerProvider(this, 1),
                ownerProvider,
                new ActivationOwnerProvider(this, 2)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        DeviceIdProvider deviceStore = AppServices.deviceStore;
        // An activated device skips this screen entirely; `finish` drops this activity from the
        // back stack so back does not return here, and `return` avoids inflating a layout that
        // would never be shown.
        if (deviceStore.hasDeviceKey()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Inflated with no parent and not attached; the root is later handed to `setContentView`
        // cast to `ScrollView`, so the layout root must be a `ScrollView` or that cast fails.
        View root = getLayoutInflater().inflate(R.layout.activity_activation, null, false);
        // `missingId` is advanced just before each lookup, so when one fails it still names that
        // view; for example, if `copyMacButton` is null the loop exits with `missingId` equal to
        // `R.id.copyMacButton`.
        int missingId = R.id.activateButton;
        MaterialButton activateButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.activateButton);
        if (activateButton != null) {
            missingId = R.id.copyMacButton;
            MaterialButton copyMacButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.copyMacButton);
            if (copyMacButton != null) {
                missingId = R.id.websiteLink;
                TextView websiteLink = (TextView) ViewBindings.findChildViewById(root, R.id.websiteLink);
                if (websiteLink != null) {
                    missingId = R.id.macText;
                    TextView deviceIdText = (TextView) ViewBindings.findChildViewById(root, R.id.macText);
                    if (deviceIdText != null) {
                        missingId = R.id.uploadButton;
                        MaterialButton uploadButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.uploadButton);
                        if (uploadButton != null) {
                            missingId = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar);
                            if (progressBar != null) {
                                missingId = R.id.infoText;
                                TextView statusText = (TextView) ViewBindings.findChildViewById(root, R.id.infoText);
                                if (statusText != null) {
                                    missingId = R.id.activationTitle;
                                    // The title view is only required to exist; it is not stored
                                    // in the binding.
                                    if ((TextView) ViewBindings.findChildViewById(root, R.id.activationTitle) != null) {
                                        ActivationBinding bindingObj = new ActivationBinding();
                                        bindingObj.activateButton = activateButton;
                                        bindingObj.copyMacButton = copyMacButton;
                                        bindingObj.websiteLink = websiteLink;
                                        bindingObj.deviceIdText = deviceIdText;
                                        bindingObj.uploadButton = uploadButton;
                                        bindingObj.progressBar = progressBar;
                                        bindingObj.statusText = statusText;
                                        this.binding = bindingObj;
                                        this.setContentView((ScrollView) root);

                                        SystemUi.hideSystemBars(this);

                                        // Forces the view model to be created.
                                        this.viewModel.getValue();
                                        // The MAC shown here is read from the same device store
                                        // that is checked for a key above.
                                        String macAddress = AppServices.deviceStore.getDeviceMac();

                                        this.binding.deviceIdText.setText(macAddress);

                                        DeviceIdProvider deviceStoreForPolicy = AppServices.deviceStore;
                                        // The flag defaults to false, so the dialog appears on
                                        // first run and again on every onCreate, including after
                                        // rotation, until the preference becomes true.
                                        boolean accepted = deviceStoreForPolicy.prefs.getBoolean("accepted_policy", false);
                                        if (!accepted) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setTitle(R.string.policy_title);
                                            builder.setMessage(R.string.policy_message);
                                            // Positive and negative buttons use different listener
                                            // types; the negative "read" button uses
                                            // `PolicyDialogClickListener` with selector 1.
                                            AlertDialog.Builder withPositive = builder.setPositiveButton(R.string.policy_accept,
                                                    new ActivationPositiveListener());
                                            PolicyDialogClickListener negativeListener = new PolicyDialogClickListener(this, 1);
                                            withPositive.setNegativeButton(R.string.policy_read, negativeListener);
                                            // With cancel disabled, back or an outside touch
                                            // cannot dismiss the dialog, so one of the two buttons
                                            // must be pressed.
                                            withPositive.setCancelable(false);
                                            withPositive.show();
                                        }

                                        // Re-reads the field, which still holds the same binding
                                        // object built above.
                                        bindingObj = this.binding;

                                        // The integer picks the behaviour inside
                                        // `ActivationClickListener`: 0 for copy MAC, 1 for
                                        // activate, 2 for upload, 3 for the website link.
                                        bindingObj.copyMacButton.setOnClickListener(new ActivationClickListener(this, 0));
                                        bindingObj.activateButton.setOnClickListener(new ActivationClickListener(this, 1));
                                        bindingObj.uploadButton.setOnClickListener(new ActivationClickListener(this, 2));
                                        bindingObj.websiteLink.setOnClickListener(new ActivationClickListener(this, 3));

                                        // The job is bound to the lifecycle scope, so it is
                                        // cancelled when the activity is destroyed; the lambda
                                        // passes this activity and the continuation to the
                                        // observer job.
                                        Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this),
                                                continuation -> ActivationObserverJobKt.ActivationObserverJob(this, continuation));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message holds the resource entry name for
        // `missingId`.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars can come back when the window loses focus (for example while a dialog is up),
        // so they are hidden again each time focus returns.
        if (hasFocus) {
            SystemUi.hideSystemBars(this);
        }
    }

}
