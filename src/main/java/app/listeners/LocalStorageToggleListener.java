package app.listeners;

import android.widget.CompoundButton;

import cache.ContentCache;

import com.google.android.gms.internal.cast.o_2;

import ma.eur.player.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.session.DeviceIdProvider;

/**
 * Saves the local-storage switch. Turning it off also empties the content cache, so nothing cached
 * is kept once storage is disallowed.
 */
public final class LocalStorageToggleListener
implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int initMarker = SettingsActivity.INIT_MARKER;
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        DeviceIdProvider deviceStore = o_2.d;
        if (deviceStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
            throw null;
        }
        deviceStore.prefs.edit().putBoolean("allow_local_storage", isChecked).apply();
        // Only switching off clears the cache; switching on keeps what is already there.
        if (!isChecked) {
            ContentCache contentCache = o_2.h_2;
            if (contentCache == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentCache");
                throw null;
            }
            contentCache.clear();
        }
    }
}
