// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls. The app adds no session providers, so this type has no members.
package com.google.android.gms.cast.framework;

/** A provider of sessions of another kind than cast sessions. */
public abstract class SessionProvider {}
