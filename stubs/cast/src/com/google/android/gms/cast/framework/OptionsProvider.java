// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls. The app names its implementation in the manifest, as with the real one.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

/** Supplies the cast options (and any additional session providers) when CastContext starts. */
public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
