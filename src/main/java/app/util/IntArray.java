/*
 * Wraps an int array as a serializable value whose equality, hash and text come from its elements.
 * The given array is stored as is, so later writes to it change the value.
 */
package app.util;

import com.google.common.base.Preconditions;

import java.io.Serializable;

public final class IntArray implements Serializable {
    public final int[] values;
    public final int size;

    public IntArray(int[] values) {
        this.values = values;
        this.size = values.length;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntArray)) {
            return false;
        }
        IntArray other = (IntArray) obj;
        if (other.size != this.size) {
            return false;
        }
        int length = this.size;
        for (int i = 0; i < length; i++) {
            // For both objects size equals values.length, so these index checks pass for every i
            // in the loop.
            Preconditions.checkElementIndex(i, this.size);
            int value = this.values[i];
            Preconditions.checkElementIndex(i, other.size);
            if (value != other.values[i]) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int hash = 1;
        int length = this.size;
        for (int i = 0; i < length; i++) {
            // Same formula as Arrays.hashCode(int[]): for {1, 2}, 31*1+1 = 32, then 32*31+2 = 994.
            hash = (hash * 31) + this.values[i];
        }
        return hash;
    }

    public String toString() {
        int length = this.size;
        if (length == 0) {
            return "[]";
        }
        // Reserves about five characters per element as a starting capacity; the builder grows if
        // more are needed.
        StringBuilder sb = new StringBuilder(length * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int i = 1; i < length; i++) {
            sb.append(", ");
            sb.append(this.values[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
