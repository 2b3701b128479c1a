// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls, with the framework's values.
package com.google.android.gms.cast.framework;

/** The states CastContext.getCastState reports (here the one the app tests for). */
public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;

    private CastState() {}
}
