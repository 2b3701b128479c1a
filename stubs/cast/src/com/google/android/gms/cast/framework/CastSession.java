// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls.
package com.google.android.gms.cast.framework;

/** A session with a cast receiver. The stand-in never starts one. */
public class CastSession {
    public boolean isConnected() {
        // This stub always returns false. The real method reports whether the session is
        // connected.
        return false;
    }
}
