package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The invented name under which the main screen builds its fixed lists (kotlin.collections.CollectionsKt.listOf). */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> of(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
