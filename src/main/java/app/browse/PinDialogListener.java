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
    public final EditText pinField; public final String expectedPin; public final BrowseFragment fragment; public final DeviceIdProvider deviceStore; public final Function0<Unit> onUnlocked;
    public PinDialogListener(EditText pinField, String expectedPin, BrowseFragment fragment, DeviceIdProvider deviceStore, Function0<Unit> onUnlocked) { this.pinField = pinField; this.expectedPin = expectedPin; this.fragment = fragment; this.deviceStore = deviceStore; this.onUnlocked = onUnlocked; }
    @Override public final void onClick(DialogInterface dialog, int which) {
        // The entry is trimmed once before it is compared or stored, in both paths.
        String entered = StringsKt.trim(pinField.getText().toString()).toString();
        // If a PIN is set, the entry must equal it. If none is set, the entry becomes
        // the PIN, but only with at least 4 characters. For example, "12" is refused
        // and "1234" is saved.
        if (expectedPin != null && !StringsKt.isBlank(expectedPin)) {
            if (Intrinsics.areEqual(entered, expectedPin)) {
                deviceStore.adultUnlocked = true;
                onUnlocked.invoke();
            } else {
                Toast.makeText(fragment.requireContext(), R.string.adult_pin_wrong, Toast.LENGTH_SHORT).show();
            }
        } else if (entered.length() < 4) {
            Toast.makeText(fragment.requireContext(), R.string.adult_pin_too_short, Toast.LENGTH_SHORT).show();
        } else {
            // apply() writes in the background. Setting adultUnlocked keeps this session
            // unlocked right away.
            deviceStore.prefs.edit().putString("adult_pin", entered).apply();
            // adultUnlocked is set before onUnlocked runs.
            deviceStore.adultUnlocked = true;
            onUnlocked.invoke();
        }
    }
}
