package util;

import androidx.media3.common.util.Assertions;

/** The invented name under which the metrics code asserts its state (androidx.media3.common.util.Assertions). */
public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
