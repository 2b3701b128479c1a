/*
 * A holder, which cannot be instantiated, of a plain linear search over part of an int array.
 */
package arrays;

public final class IntArrays {
    private IntArrays() {
    }

    /**
     * Index of the first target in array[start, end), counted from the start of the array; -1 when
     * absent.
     */
    public static int indexOf(int[] array, int target, int start, int end) {
        // When start >= end the loop is skipped and the result is -1; a start below 0 or an end
        // past array.length throws on the array access.
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
