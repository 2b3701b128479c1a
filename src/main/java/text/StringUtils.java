package text;

import kotlin.text.StringsKt;

/**
 * The invented name under which the screens call Kotlin's string functions (kotlin.text.StringsKt);
 * Strings, StringHelpers and TextSearch are the same helper under the other names the lines use.
 */
public class StringUtils {
    protected StringUtils() {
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
