package util;

import androidx.media3.common.util.Assertions;

/** The invented name of media3's assertions (androidx.media3.common.util.Assertions). */
public final class Assert {
    private Assert() {
    }

    public static void checkArgument(boolean expression) {
        Assertions.checkArgument(expression);
    }

    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
