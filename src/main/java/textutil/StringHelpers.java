package textutil;

import kotlin.text.StringsKt;

/** The invented name under which the settings dialog trims text (kotlin.text.StringsKt.trim). */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static CharSequence trim(CharSequence value) {
        return StringsKt.trim(value);
    }
}
