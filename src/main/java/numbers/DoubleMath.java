/*
 * Tests whether a double holds a whole number, working on its exponent and significand bits rather
 * than by rounding.
 */
package numbers;

public abstract class DoubleMath {
    // True when x is finite and has no fractional part.
    public static boolean isExactInt(double x) {
        int exponent = Math.getExponent(x);
        boolean result = false;
        // Infinity and NaN have an exponent above MAX_EXPONENT and give false, while zero gives
        // true.
        if (exponent <= Double.MAX_EXPONENT) {
            if (x != 0.0) {
                if ((Math.getExponent(x) <= Double.MAX_EXPONENT ? 1 : 0) == 0) {
                    throw new IllegalArgumentException("not a normal value");
                }
                int significandExponent = Math.getExponent(x);
                // The number of significant fractional bits is 52 minus the trailing zeros of the
                // full significand; if it exceeds the exponent, a set bit lies below the binary
                // point. For example, 2.5 is 1.01b times 2^1 and needs 2 bits, so it is not whole,
                // while 3.0 needs 1 and is.
                long significand = Double.doubleToRawLongBits(x) & 0xfffffffffffffL;
                // Subnormals have no implicit leading bit.
                if (52 - Long.numberOfTrailingZeros(significandExponent == -1023 ? significand << 1 : significand | 0x10000000000000L)
                        > Math.getExponent(x)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}
