package text;

import kotlin.text.StringsKt;

/** The invented name under which the settings screen calls Kotlin's string functions (kotlin.text.StringsKt). */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }
}
