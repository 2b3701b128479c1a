/*
 * Saves the local-storage switch state to the device store's preferences and, when the switch is
 * turned off, clears the content cache right after saving.
 */
package app.listeners;

import android.widget.CompoundButton;

import cache.ContentCache;

import ma.eur.player.AppServices;

import ma.eur.player.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.session.DeviceIdProvider;

public final class LocalStorageToggleListener
implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The button itself is not used; only the null check runs on it.
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        DeviceIdProvider deviceStore = AppServices.deviceStore;
        if (deviceStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
            throw null;
        }
        deviceStore.prefs.edit().putBoolean("allow_local_storage", isChecked).apply();
        // Turning the switch on only saves the flag; cached content is removed only when it is
        // turned off.
        if (!isChecked) {
            ContentCache contentCache = AppServices.contentCache;
            if (contentCache == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentCache");
                throw null;
            }
            contentCache.clear();
        }
    }
}
