// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls. Like the real one it loads the OptionsProvider the manifest names; unlike
// it, it discovers no cast devices, so its state is always NO_DEVICES_AVAILABLE and no session starts.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The cast framework's entry point: the options, the cast state and the sessions. */
public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(CastOptions castOptions) {
        this.castOptions = castOptions;
    }

    /** The shared instance, made on first use from the OptionsProvider the manifest names. */
    public static synchronized CastContext getSharedInstance(Context context) {
        // Any thread may call this in the stub. The real framework expects the main thread and
        // rejects calls from other threads.
        if (sharedInstance == null) {
            Context app = context.getApplicationContext();
            String name;
            try {
                Bundle metaData = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                name = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (name == null) {
                throw new IllegalStateException("The manifest names no OptionsProvider under " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
            try {
                OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
                sharedInstance = new CastContext(provider.getCastOptions(app));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make the OptionsProvider " + name, e);
            }
        }
        return sharedInstance;
    }

    /** The shared instance if it has been made, otherwise null. */
    public static synchronized CastContext getSharedInstance() {
        return sharedInstance;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
