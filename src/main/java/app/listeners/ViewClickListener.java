/*
 * Handles two kinds of view click, chosen by kind. Kind 0 saves the chosen device type string as
 * an override in the device store, then asks the SettingsActivity to re-highlight its options from
 * the map in extra. Any other kind advances a shared index through three resize modes, applies the
 * new mode to the player view and saves it.
 */
package app.listeners;

import android.view.View;

import ma.eur.player.AppServices;

import databinding.PlayerBinding;

import java.io.Serializable;
import java.util.LinkedHashMap;

import ma.eur.player.ui.player.PlayerActivity;
import ma.eur.player.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import app.session.DeviceIdProvider;
import androidx.appcompat.app.AppCompatActivity;

public final class ViewClickListener
implements View.OnClickListener {

    public final int kind;
    /**
     * value is a String device type for kind 0 and an IntRef index otherwise. extra is a map for
     * kind 0 and an int array of resize modes otherwise.
     */
    public final Serializable value;
    public final Object extra;
    public final AppCompatActivity host;

    public ViewClickListener(Serializable value, Object extra, AppCompatActivity host, int kind) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        String typeValue;

        switch (this.kind) {
            case 0:
                DeviceIdProvider deviceStore = AppServices.deviceStore;
                if (deviceStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                    throw null;
                }
                typeValue = (String)this.value;
                Intrinsics.checkNotNullParameter(typeValue, "value");
                deviceStore.prefs.edit()
                        .putString("device_type_override", typeValue)
                        .apply();
                SettingsActivity.highlightSelectedDeviceType((LinkedHashMap)this.extra, (SettingsActivity)this.host);
                break;
            default:
                // element is updated in place, so the next click continues from the new index.
                Ref.IntRef modeIndex = (Ref.IntRef)this.value;
                int next = modeIndex.element + 1;
                int[] resizeModes = (int[])this.extra;
                // The index wraps modulo 3, so resizeModes needs at least three entries. For
                // example, index 2 becomes 3 % 3 = 0, back to the first mode.
                modeIndex.element = next % 3;
                next = modeIndex.element;
                PlayerActivity playerActivity = (PlayerActivity)this.host;
                PlayerBinding playerBinding = playerActivity.binding;
                if (playerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                playerBinding.playerView.setResizeMode(resizeModes[next]);
                DeviceIdProvider settingsStore = AppServices.deviceStore;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                    throw null;
                }
                // The value saved is the resize-mode constant itself, not its index.
                int mode = resizeModes[modeIndex.element];
                settingsStore.prefs.edit()
                        .putInt("player_resize_v2", mode)
                        .apply();
                break;
        }
    }
}
