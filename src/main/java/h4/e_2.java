package h4;

import kotlin.text.StringsKt;

/**
 * The decompiled name of Kotlin's string functions (kotlin.text.StringsKt) that the lines call;
 * each member hands on to the real function.
 */
public final class e_2 {
    private e_2() {
    }

    /** substringBefore(delimiter), the whole string when it has none. */
    public static String F0(String value, char delimiter) {
        return StringsKt.substringBefore(value, delimiter, value);
    }

    /** take(count). */
    public static String H0(String value, int count) {
        return StringsKt.take(value, count);
    }

    /** trim(). */
    public static CharSequence I0(CharSequence value) {
        return StringsKt.trim(value);
    }

    /** contains(other, ignoreCase). */
    public static boolean h0(CharSequence value, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }

    /** contains(char). */
    public static boolean i0(CharSequence value, char c) {
        return StringsKt.contains(value, c, false);
    }

    /** dropLast(count). */
    public static String j0(String value, int count) {
        return StringsKt.dropLast(value, count);
    }

    /** isBlank(). */
    public static boolean r0(CharSequence value) {
        return StringsKt.isBlank(value);
    }
}
