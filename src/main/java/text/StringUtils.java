package text;

import kotlin.text.StringsKt;

/** The invented name under which the main screen calls Kotlin's string functions (kotlin.text.StringsKt). */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }

    public static CharSequence trim(CharSequence value) {
        return StringsKt.trim(value);
    }
}
