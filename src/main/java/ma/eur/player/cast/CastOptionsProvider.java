package ma.eur.player.cast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import q2.i_2;

import r2.c_2;
import r2.f_2;

import s2.a_2;

public final class CastOptionsProvider implements f_2 {

    @Override
    public c_2 getCastOptions(Context context) {
        ArrayList additionalSessionProviders = new ArrayList<>();
        i_2 notificationOptions = new i_2();
        ArrayList arrayList = new ArrayList<>();
        // A null value here throws before any options object is built.
        a_2 cast_notification_image = c_2.F;
        if (cast_notification_image == null) {
            throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
        }
       // The value 0.05000000074505806 is the float 0.05 widened to double.
       return new c_2("CC1AD845", additionalSessionProviders, false, notificationOptions, true, cast_notification_image, true, 0.05000000074505806d, false, false, false, arrayList, true, false, c_2.D, c_2.E);
    }

    @Override
    public List<com.google.android.gms.internal.cast.f_2> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
