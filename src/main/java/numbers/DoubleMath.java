package numbers;

public abstract class DoubleMath {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Math.log(2.0);
    }

    // True when x is finite and has no fractional part.
    public static boolean isExactInt(double x) {
        int exponent = Math.getExponent(x);
        boolean result = false;
        // NaN and infinities have exponent 1024, so they fail here and return false.
        if (exponent <= 1023) {
            // Zero is an integer.
            if (x != 0.0) {
                if ((Math.getExponent(x) <= 1023 ? 1 : 0) == 0) {
                    throw new IllegalArgumentException("not a normal value");
                }
                int exponent1 = Math.getExponent(x);
                long significand = Double.doubleToRawLongBits(x) & 0xfffffffffffffL;
                // Subnormals have no implicit leading bit.
                if (52 - Long.numberOfTrailingZeros(exponent1 == -1023 ? significand << 1 : significand | 0x10000000000000L)
                        > Math.getExponent(x)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}
