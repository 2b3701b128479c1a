/*
 * Handles a dialog tap in one of two ways, chosen by kind. Kind 0 reads the PIN typed into the
 * EditText payload. If the trimmed PIN has at least four characters, it is stored in the device
 * store's preferences and a confirmation toast is shown. Any other kind treats the payload as a
 * list of playlist entries, loads the tapped entry into the PlayerActivity target and restarts
 * local playback from the beginning.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import ma.eur.player.AppServices;

import java.util.List;

import ma.eur.player.ui.player.PlayerActivity;

import app.player.ui.PlaylistEntry;

import kotlin.jvm.internal.Intrinsics;

import app.session.DeviceIdProvider;

import kotlin.text.StringsKt;
import androidx.appcompat.app.AppCompatActivity;
import ma.eur.player.R;

public final class DialogClickListener
implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * An EditText for kind 0 and a list of PlaylistEntry for other kinds.
     */
    public final Object payload;
    public final AppCompatActivity target;

    public DialogClickListener(Object payload, AppCompatActivity target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                String pin = StringsKt.trim(((EditText)this.payload).getText().toString()).toString();
                boolean longEnough = pin.length() >= 4;

                // Shorter input is ignored silently. For example, "  12 " trims to "12", length 2,
                // so nothing is saved and no toast appears.
                if (!longEnough) break;
                DeviceIdProvider deviceStore = AppServices.deviceStore;
                // If AppServices.deviceStore was never set, this throws Kotlin's
                // uninitialized-property error instead of a plain NullPointerException.
                if (deviceStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                    throw null;
                }
                deviceStore.prefs.edit()
                        .putString("adult_pin", pin)
                        .apply();
                Toast.makeText(this.target, R.string.pin_saved, Toast.LENGTH_SHORT).show();
                break;
            default:
                List entries = (List)this.payload;
                // The tapped item's position (which) indexes the payload list directly.
                PlaylistEntry entry = (PlaylistEntry)entries.get(which);
                String url = entry.url;
                PlayerActivity playerActivity = (PlayerActivity)this.target;
                playerActivity.url = url;
                playerActivity.altUrl = entry.altUrl;
                playerActivity.title = entry.title;
                // Resume position, retry count and the retry and quality flags are reset so that
                // no playback state from the previous entry applies to the new one. The title is
                // updated before playback starts.
                playerActivity.resumePosition = 0L;
                playerActivity.retryCount = 0;
                playerActivity.retried = false;
                playerActivity.qualityAutoSwitched = false;
                playerActivity.updateTitle();
                playerActivity.startLocalPlayback();
        }
    }
}
