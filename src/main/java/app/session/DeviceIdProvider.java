package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ma.eur.player.EurPlayerApp;

/**
 * Builds and stores a six-byte hex device id that looks like a MAC address. Once stored, the same
 * value is always returned.
 */
public final class DeviceIdProvider {
  public final Context context;
  public volatile boolean adultUnlocked;

  public final SharedPreferences prefs;

  public DeviceIdProvider(EurPlayerApp eurPlayerApp) {
    this.context = eurPlayerApp.getApplicationContext();
    Context context = this.context;
    SharedPreferences sharedPreferences = context.getSharedPreferences("eurplayer", 0);
    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
    this.prefs = sharedPreferences;
  }

  public final String getDeviceMac() {
    try {
      String string = this.prefs.getString("device_mac", null);
      // The value stored in preferences wins, so the id stays stable across calls and restarts.
      if (string != null) {
        return string;
      }
      String androidIdIfAvailable = null;
      try {
        String androidId =
            Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        // Null, blank and this one specific value are rejected. The random fallback is used for
        // them.
        if (androidId != null && !StringsKt.isBlank(androidId) && !androidId.equals("9774d56d682e549c")) {
          androidIdIfAvailable = androidId;
        }
      } catch (Exception unused) {
      }
      if (androidIdIfAvailable != null) {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // The same Android ID always hashes to the same id, even when preferences are cleared.
        String strConcat = "eurplayer:".concat(androidIdIfAvailable);
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = strConcat.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        byte[] digestPrefix = Arrays.copyOf(messageDigest.digest(bytes), 6);
        Intrinsics.checkNotNullExpressionValue(digestPrefix, "copyOf(...)");
        // unicast, locally administered address
        digestPrefix[0] = (byte) ((digestPrefix[0] & -2) | 2);
        androidIdIfAvailable =
            ArraysKt.joinToString(
                digestPrefix, ":", "", "", -1, "",
                new HexByteFormatter(
                    0));
      } else {
        // This random id can only be recovered from preferences. If they are cleared, a new one is
        // made.
        byte[] randomBytes = new byte[6];
        new SecureRandom().nextBytes(randomBytes);
        // unicast, locally administered address
        randomBytes[0] = (byte) ((randomBytes[0] & -2) | 2);
        androidIdIfAvailable =
            ArraysKt.joinToString(
                randomBytes, ":", "", "", -1, "",
                new HexByteFormatter(
                    1));
      }
      // apply() writes in the background, so a crash right after this may lose the value. The next
      // call then makes it again.
      this.prefs.edit().putString("device_mac", androidIdIfAvailable).apply();
      return androidIdIfAvailable;
    } catch (Throwable thrown) {
      // Checked exceptions, such as a missing SHA-256 digest, reach the caller unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  /** The id the app shows and sends: the MAC-like device id. */
  public final String getDeviceId() {
    return getDeviceMac();
  }

  /** Whether the server has registered this device: it holds a device key. */
  public final boolean isRegistered() {
    return hasDeviceKey();
  }

  /**
   * Returns false for a missing key and for an empty one.
   */
  public final boolean hasDeviceKey() {
    String string = this.prefs.getString("device_key", null);
    return !(string == null || string.length() == 0);
  }

  // Rethrows any throwable unchanged without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
