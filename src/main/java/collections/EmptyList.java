package collections;

import java.util.Collections;
import java.util.List;

/** The invented name of Kotlin's empty list (kotlin.collections.EmptyList): INSTANCE is the empty list. */
public final class EmptyList {
    public static final List INSTANCE = Collections.emptyList();

    private EmptyList() {
    }
}
