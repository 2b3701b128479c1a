package app.browse;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.session.DeviceIdProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ma.eur.player.R;

/** Checks the entered adult-content PIN, or stores it when none is set yet. */
public final class PinDialogListener implements DialogInterface.OnClickListener {
    public final EditText pinField; public final String expectedPin; public final BrowseFragment host; public final DeviceIdProvider settings; public final Function0<Unit> onUnlocked;
    public PinDialogListener(EditText pinField, String expectedPin, BrowseFragment host, DeviceIdProvider settings, Function0<Unit> onUnlocked) { this.pinField = pinField; this.expectedPin = expectedPin; this.host = host; this.settings = settings; this.onUnlocked = onUnlocked; }
    @Override public final void onClick(DialogInterface dialog, int which) {
        EditText p = this.pinField; String expected = this.expectedPin; BrowseFragment host = this.host; DeviceIdProvider h = this.settings; Function0<Unit> onUnlocked = this.onUnlocked;
                    // The entry passes through I0 before it is compared or stored, in both paths.
                    String entered = StringsKt.trim(p.getText().toString()).toString();
                    // If a PIN is set, the entry must equal it. If none is set, the entry becomes
                    // the PIN, but only with at least 4 characters. For example, "12" is refused
                    // and "1234" is saved.
                    if (expected != null && !StringsKt.isBlank(expected)) {
                        if (Intrinsics.areEqual(entered, expected)) {
                            h.adultUnlocked = true;
                            onUnlocked.invoke();
                        } else {
                            Toast.makeText(host.requireContext(), R.string.adult_pin_wrong, Toast.LENGTH_SHORT).show();
                        }
                    } else if (entered.length() < 4) {
                        Toast.makeText(host.requireContext(), R.string.adult_pin_too_short, Toast.LENGTH_SHORT).show();
                    } else {
                        // apply() writes in the background. Setting adultUnlocked keeps this session
                        // unlocked right away.
                        h.prefs.edit().putString("adult_pin", entered).apply();
                        // adultUnlocked is set before onUnlocked runs.
                        h.adultUnlocked = true;
                        onUnlocked.invoke();
                    }
    }
}
