package text;

import kotlin.text.StringsKt;

/** The invented name under which the main screen tests name prefixes (kotlin.text.StringsKt.startsWith). */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWith(String value, String prefix) {
        return StringsKt.startsWith(value, prefix, false);
    }

    public static boolean startsWith(String value, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(value, prefix, ignoreCase);
    }
}
