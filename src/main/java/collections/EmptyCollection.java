package collections;

import java.util.Collections;
import java.util.Map;

/** The invented name of Kotlin's empty map (kotlin.collections.EmptyMap): INSTANCE is the empty map. */
public final class EmptyCollection {
    public static final Map INSTANCE = Collections.emptyMap();

    private EmptyCollection() {
    }
}
