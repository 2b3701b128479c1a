/*
 * Checks that IntArray and IntArraySlice follow the java.util.List rules for equality, hash code
 * and toString. A slice must read and write its backing int array within its range only.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class IntArraysTest {
    @Test
    public void intArrayComparesHashesAndPrintsLikeAList() {
        IntArray array = new IntArray(new int[] {1, 2});
        assertEquals(array, new IntArray(new int[] {1, 2}));
        assertNotEquals(array, new IntArray(new int[] {1, 3}));
        // The hash must match the List formula for the same Integers, so equal arrays and lists
        // hash alike.
        assertEquals(Arrays.asList(1, 2).hashCode(), array.hashCode());
        assertEquals("[1, 2]", array.toString());
        assertEquals("[]", new IntArray(new int[0]).toString());
    }

    @Test
    public void sliceIsALiveViewOfItsRange() {
        int[] values = {9, 1, 2, 1, 9};
        // The slice covers indices 1 to 3 of values, with the end excluded, giving 1, 2, 1.
        // indexOf and lastIndexOf count from the slice start, and both 9s lie outside the range.
        IntArraySlice slice = new IntArraySlice(1, 4, values);
        assertEquals(Arrays.asList(1, 2, 1), slice);
        assertEquals(Arrays.asList(1, 2, 1).hashCode(), slice.hashCode());
        assertEquals(0, slice.indexOf(1));
        assertEquals(2, slice.lastIndexOf(1));
        assertFalse(slice.contains(9));
        // Index 3 is past the slice's three elements, even though the backing array has an element
        // there.
        assertThrows(IndexOutOfBoundsException.class, () -> slice.get(3));
        List<Integer> tail = slice.subList(1, 3);
        // Index 0 of the sublist from 1 to 3 is slice index 1, which is values[2], so 7 lands
        // there.
        tail.set(0, 7);
        assertEquals(7, values[2]);
        assertEquals("[7, 1]", tail.toString());
        assertTrue(slice.subList(2, 2).isEmpty());
        IntArraySlice empty = new IntArraySlice(2, 2, values);
        assertTrue(empty.isEmpty());
        assertEquals("[]", empty.toString());
    }
}
