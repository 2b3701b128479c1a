package util;

/** util.Assert under the name that the metrics code uses. */
public final class Checks extends Assert {
    private Checks() {
    }
}
