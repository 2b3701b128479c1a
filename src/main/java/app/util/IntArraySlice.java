/*
 * Presents positions start (inclusive) to end (exclusive) of an int array as a fixed-size List of
 * Integer without copying it. As a result, set writes into the shared array, and sub-lists are
 * further views of that array. Searches, equality, hashing and text all work on the raw ints in
 * that range, with indexes reported relative to start.
 */
package app.util;

import arrays.IntArrays;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArraySlice extends AbstractList<Integer> implements RandomAccess, Serializable {
    public final int[] values;
    public final int start;
    public final int end;

    public IntArraySlice(int start, int end, int[] values) {
        this.values = values;
        this.start = start;
        this.end = end;
    }

    public int size() {
        return this.end - this.start;
    }

    public Integer set(int i, Integer value) {
        Preconditions.checkElementIndex(i, size());
        // List index i maps to array index start + i; with start 2, index 0 touches values[2].
        int index = this.start + i;
        int[] array = this.values;
        int previous = array[index];
        array[index] = value.intValue();
        return Integer.valueOf(previous);
    }

    public Integer get(int i) {
        Preconditions.checkElementIndex(i, size());
        return Integer.valueOf(this.values[this.start + i]);
    }

    public boolean isEmpty() {
        return this.start == this.end;
    }

    public boolean contains(Object obj) {
        // A non-Integer argument, including null, is never found.
        return (obj instanceof Integer) && IntArrays.indexOf(this.values, ((Integer) obj).intValue(), this.start, this.end) != -1;
    }

    public int indexOf(Object obj) {
        if (obj instanceof Integer) {
            int found = IntArrays.indexOf(this.values, ((Integer) obj).intValue(), this.start, this.end);
            if (found >= 0) {
                // The search yields an array position, so start is subtracted to give the list
                // index; with start 3 and a match at 5 this returns 2.
                return found - this.start;
            }
        }
        return -1;
    }

    public int lastIndexOf(Object obj) {
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int target = ((Integer) obj).intValue();
        // Scans backwards from the last element of the range and stops once below start, so
        // positions outside the slice are never matched.
        int index = end - 1;
        int result;
        while (true) {
            result = -1;
            if (index < this.start) {
                index = -1;
                break;
            } else if (values[index] == target) {
                break;
            } else {
                index = index - 1;
            }
        }
        if (index >= 0) {
            result = index - this.start;
        }
        return result;
    }

    public List<Integer> subList(int from, int to) {
        Preconditions.checkPositionIndexes(from, to, size());
        if (from == to) {
            // An empty range becomes the immutable shared empty list rather than a new slice.
            return Collections.emptyList();
        }
        int offset = this.start;
        // Offsets are relative to this slice, so the new slice is shifted by start; from 1 to 3 of
        // a slice starting at 4 covers array positions 5 and 6.
        return new IntArraySlice(offset + from, offset + to, this.values);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntArraySlice)) {
            // Other lists are compared element by element through AbstractList.
            return super.equals(obj);
        }
        IntArraySlice other = (IntArraySlice) obj;
        int size = size();
        if (other.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (this.values[this.start + i] != other.values[other.start + i]) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int hash = 1;
        for (int i = this.start; i < this.end; i++) {
            // Uses the List hash formula with each int as its own Integer hash, so a slice hashes
            // like any equal List of Integer.
            hash = (hash * 31) + this.values[i];
        }
        return hash;
    }

    public String toString() {
        if (isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        sb.append(this.values[this.start]);
        for (int i = this.start + 1; i < this.end; i++) {
            sb.append(", ");
            sb.append(this.values[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
