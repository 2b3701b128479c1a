/*
 * A static registry of the app's shared objects. Each field is public and mutable, stays null (or
 * false) until EurPlayerApp.onCreate assigns it, and is then read directly by the rest of the
 * code. The private constructor keeps the class from being instantiated.
 */
package ma.eur.player;

import app.browse.LibraryStore;
import app.session.DeviceIdProvider;
import cache.ContentCache;
import repository.ApiRepository;
import state.SessionManager;

/** The app's shared objects. EurPlayerApp fills it when the process starts. */
public final class AppServices {
  /** The device id and the app's preferences. */
  public static DeviceIdProvider deviceStore;

  /** The provider's API. */
  public static ApiRepository repository;

  /** Favourites, recently watched and the browse screen's saved positions. */
  public static LibraryStore library;

  /** Content lists per playlist and kind. */
  public static ContentCache contentCache;

  /** When true, the browse screen shows no inline live preview. */
  public static boolean previewDisabled;

  /** The cast session state. */
  public static SessionManager sessionManager;

  private AppServices() {}
}
