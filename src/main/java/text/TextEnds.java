package text;

import kotlin.text.StringsKt;

/** The invented name under which the movie detail screen tests a text's end (kotlin.text.StringsKt.endsWith). */
public final class TextEnds {
    private TextEnds() {
    }

    public static boolean endsWith(String value, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(value, suffix, ignoreCase);
    }
}
