/*
 * Handles the two buttons of a policy dialog, chosen by kind. Kind 0 closes the activity together
 * with the activities below it that share its affinity. Any other kind records acceptance of the
 * policy in the device store's preferences, then opens the policy page through a view intent.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ma.eur.player.AppServices;

import kotlin.jvm.internal.Intrinsics;

import app.session.DeviceIdProvider;
import androidx.appcompat.app.AppCompatActivity;

public final class PolicyDialogClickListener
implements DialogInterface.OnClickListener {

    public final int kind;
    public final AppCompatActivity activity;

    public PolicyDialogClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                this.activity.finishAffinity();
                break;
            default:
                DeviceIdProvider deviceStore = AppServices.deviceStore;
                if (deviceStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                    throw null;
                }
                deviceStore.prefs.edit()
                        .putBoolean("accepted_policy", true)
                        .apply();
                // The acceptance flag is applied before the intent starts, so it is recorded even
                // if opening the page fails.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy"));
                this.activity.startActivity(webIntent);
        }
    }
}
