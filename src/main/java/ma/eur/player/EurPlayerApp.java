package ma.eur.player;

import android.app.Application;

import com.google.android.gms.internal.cast.o_2;

import java.io.File;

import app.browse.LibraryStore;
import app.session.DeviceIdProvider;
import cache.ContentCache;
import repository.ApiRepository;
import state.SessionManager;

/** Creates the app's shared objects and puts them in o_2. */
public final class EurPlayerApp extends Application {
  /** A system property that points the app at another API server than R.string.api_base_url. */
  public static final String API_URL_PROPERTY = "eurplayer.api.url";

  @Override
  public void onCreate() {
    super.onCreate();
    DeviceIdProvider store = new DeviceIdProvider(this);
    o_2.d = store;
    o_2.e = new ApiRepository(store, System.getProperty(API_URL_PROPERTY, getString(R.string.api_base_url)));
    o_2.f = new LibraryStore(getSharedPreferences("library", MODE_PRIVATE));
    o_2.h_2 = new ContentCache(new File(getFilesDir(), "content"), store.prefs);
    o_2.i = false;
    o_2.j = new SessionManager();
  }
}
