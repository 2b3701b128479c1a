package util;

import androidx.media3.common.util.Assertions;

/**
 * The invented name of media3's assertions (androidx.media3.common.util.Assertions); util.Checks is
 * the same helper under the name the metrics code uses.
 */
public class Assert {
    protected Assert() {
    }

    public static void checkArgument(boolean expression) {
        Assertions.checkArgument(expression);
    }

    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
