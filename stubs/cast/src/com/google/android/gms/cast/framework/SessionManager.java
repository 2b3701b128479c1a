// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls.
package com.google.android.gms.cast.framework;

/** The framework's sessions. The stand-in finds no cast devices, so there is never a current session. */
public class SessionManager {
    SessionManager() {}

    /** The current cast session, or null when there is none. */
    public CastSession getCurrentCastSession() {
        return null;
    }
}
