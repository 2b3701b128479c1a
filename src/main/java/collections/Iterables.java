package collections;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** The invented name under which the movie detail screen joins its meta parts (kotlin.collections.CollectionsKt.joinToString). */
public final class Iterables {
    private Iterables() {
    }

    /**
     * joinToString with its defaults, as the compiled call hands them on: a null prefix, postfix or
     * transform is the default; mask (62: all but the separator) is not otherwise read.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }
}
