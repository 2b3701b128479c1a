/*
 * Builds the shared objects once per process in Application.onCreate, which runs before any
 * activity, and publishes them through AppServices' static fields.
 */
package ma.eur.player;

import android.app.Application;

import java.io.File;

import app.browse.LibraryStore;
import app.session.DeviceIdProvider;
import cache.ContentCache;
import repository.ApiRepository;
import state.SessionManager;

/** Creates the app's shared objects and puts them in AppServices. */
public final class EurPlayerApp extends Application {
  /** A system property that points the app at another API server than R.string.api_base_url. */
  public static final String API_URL_PROPERTY = "eurplayer.api.url";

  @Override
  public void onCreate() {
    super.onCreate();
    // The device store is created first because the repository and the content cache are built
    // from it, and the cache reuses its prefs.
    DeviceIdProvider store = new DeviceIdProvider(this);
    AppServices.deviceStore = store;
    // The system property wins when it is set; otherwise the URL comes from the string resource.
    AppServices.repository = new ApiRepository(store, System.getProperty(API_URL_PROPERTY, getString(R.string.api_base_url)));
    AppServices.library = new LibraryStore(getSharedPreferences("library", MODE_PRIVATE));
    AppServices.contentCache = new ContentCache(new File(getFilesDir(), "content"), store.prefs);
    AppServices.previewDisabled = false;
    AppServices.sessionManager = new SessionManager();
  }
}
