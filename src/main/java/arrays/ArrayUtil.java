package arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * The invented name under which the decompiled lines call Kotlin's array functions
 * (kotlin.collections.ArraysKt); each member hands on to the real function.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** source[startIndex, endIndex) copied into destination from destinationOffset. */
    public static void copyInts(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination) {
        ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /** source[startIndex, endIndex) copied into destination from destinationOffset. */
    public static void copyObjects(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /** The bytes, each through transform, joined with ":" (the device id's form). */
    public static String joinToString(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, ":", "", "", -1, "", transform);
    }
}
