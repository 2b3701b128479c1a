package checks;

import com.google.common.base.Preconditions;

/**
 * The invented name under which the decompiled lines check list indexes; each member hands on to
 * Guava's Preconditions.
 */
public final class IndexChecks {
    private IndexChecks() {
    }

    /** An element index: 0 <= index < size. */
    public static void checkIndex(int index, int size) {
        Preconditions.checkElementIndex(index, size);
    }

    /** A range of positions: 0 <= from <= to <= size. */
    public static void checkRange(int from, int to, int size) {
        Preconditions.checkPositionIndexes(from, to, size);
    }
}
