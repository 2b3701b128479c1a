package text;

import kotlin.text.StringsKt;

/** The invented name under which the movie detail screen calls Kotlin's string functions (kotlin.text.StringsKt). */
public final class Strings {
    private Strings() {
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
