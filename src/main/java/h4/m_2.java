package h4;

import kotlin.text.StringsKt;

/**
 * The decompiled name of Kotlin's string comparisons (kotlin.text.StringsKt) that the lines call;
 * each member hands on to the real function.
 */
public final class m_2 {
    private m_2() {
    }

    /** endsWith(suffix, ignoreCase). */
    public static boolean b0(String value, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(value, suffix, ignoreCase);
    }

    /** equals(other, ignoreCase = true). */
    public static boolean c0(String value, String other) {
        return StringsKt.equals(value, other, true);
    }
}
