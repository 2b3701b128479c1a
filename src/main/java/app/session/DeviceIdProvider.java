/*
 * Supplies a lasting MAC-style device id kept in private shared preferences, and reports
 * registration from a stored device key. The id is computed only once. It comes from a SHA-256
 * hash of the platform's secure ANDROID_ID when that id is usable, and from random bytes
 * otherwise, and is then saved so later calls return the saved string.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import ma.eur.player.EurPlayerApp;

public final class DeviceIdProvider {
  public final Context context;
  public volatile boolean adultUnlocked;

  public final SharedPreferences prefs;

  public DeviceIdProvider(EurPlayerApp eurPlayerApp) {
    this.context = eurPlayerApp.getApplicationContext();
    this.prefs = this.context.getSharedPreferences("eurplayer", Context.MODE_PRIVATE);
  }

  public final String getDeviceMac() {
    try {
      // A saved id always wins, so a derived or random id is computed only on the first call or
      // after the preferences are cleared.
      String stored = this.prefs.getString("device_mac", null);
      if (stored != null) {
        return stored;
      }
      String androidId = null;
      try {
        String secureId =
            Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Blank ids and one listed fixed value are rejected. A failure while reading the setting
        // is swallowed and leads to the random path.
        if (secureId != null && !StringsKt.isBlank(secureId) && !secureId.equals("9774d56d682e549c")) {
          androidId = secureId;
        }
      } catch (Exception ignored) {
      }
      String deviceMac;
      if (androidId != null) {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        String seed = "eurplayer:".concat(androidId);
        byte[] bytes = seed.getBytes(StandardCharsets.UTF_8);
        // Keeps the first 6 of the 32 digest bytes, one for each MAC octet, so the same ANDROID_ID
        // always maps to the same id.
        byte[] digestPrefix = Arrays.copyOf(messageDigest.digest(bytes), 6);
        // unicast, locally administered address
        digestPrefix[0] = (byte) ((digestPrefix[0] & -2) | 2);
        // Joining gives six upper-case two-digit hex octets with colons between them, 17
        // characters in all; for example, a first byte of 0x4D became 0x4E above by clearing bit 0
        // and setting bit 1.
        deviceMac =
            ArraysKt.joinToString(
                digestPrefix, ":", "", "", -1, "",
                new HexByteFormatter(
                    0));
      } else {
        byte[] randomBytes = new byte[6];
        new SecureRandom().nextBytes(randomBytes);
        // unicast, locally administered address
        randomBytes[0] = (byte) ((randomBytes[0] & -2) | 2);
        deviceMac =
            ArraysKt.joinToString(
                randomBytes, ":", "", "", -1, "",
                new HexByteFormatter(
                    1));
      }
      // apply() writes to disk in the background, but the in-memory preferences return the new id
      // at once.
      this.prefs.edit().putString("device_mac", deviceMac).apply();
      return deviceMac;
    } catch (Throwable thrown) {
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

  public final boolean hasDeviceKey() {
    String string = this.prefs.getString("device_key", null);
    // A missing key and an empty key both count as not registered.
    return !(string == null || string.length() == 0);
  }

  // Rethrows any throwable unchanged without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
