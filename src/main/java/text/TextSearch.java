package text;

import kotlin.text.StringsKt;

/** The invented name under which the movie detail and list code search text (kotlin.text.StringsKt). */
public final class TextSearch {
    private TextSearch() {
    }

    public static boolean contains(CharSequence value, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }

    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }
}
