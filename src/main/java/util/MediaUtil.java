package util;

import android.net.Uri;

import androidx.media3.common.util.Util;

/** The invented name of media3's utilities (androidx.media3.common.util.Util) that the metrics code calls. */
public final class MediaUtil {
    public static final int SDK_INT = Util.SDK_INT;

    private MediaUtil() {
    }

    public static int inferContentType(Uri uri, String mimeType) {
        return Util.inferContentType(uri, mimeType);
    }

    public static long usToMs(long timeUs) {
        return Util.usToMs(timeUs);
    }
}
