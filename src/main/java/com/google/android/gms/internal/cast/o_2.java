package com.google.android.gms.internal.cast;

import app.browse.LibraryStore;
import app.session.DeviceIdProvider;
import cache.ContentCache;
import repository.ApiRepository;
import state.SessionManager;

/**
 * The app's own holder of its shared objects (not part of Cast, despite the package). EurPlayerApp
 * fills it when the process starts.
 */
public final class o_2 {
  /** The device id and the app's preferences. */
  public static DeviceIdProvider d;

  /** The provider's API. */
  public static ApiRepository e;

  /** Favourites, recently watched and the browse screen's saved positions. */
  public static LibraryStore f;

  /** Content lists per playlist and kind. */
  public static ContentCache h_2;

  /** When true, the browse screen shows no inline live preview. */
  public static boolean i;

  /** The cast session state. */
  public static SessionManager j;

  private o_2() {}
}
