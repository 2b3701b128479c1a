package text;

import kotlin.text.StringsKt;

/** StringUtils, with contains, under the name that the movie detail and list code use. */
public final class TextSearch extends StringUtils {
    private TextSearch() {
    }

    public static boolean contains(CharSequence value, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }
}
