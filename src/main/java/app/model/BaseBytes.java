/*
 * Gives byte holders value equality: subclasses supply getBytes, and equals compares the cached
 * hashes before the full contents.
 */
package app.model;

import java.util.Arrays;

/**
 * Bytes compared by content. The hash comes from the first 25 bytes given to the constructor.
 */
public abstract class BaseBytes {
    private final int hash;

    public BaseBytes(byte[] first25) {
        this.hash = Arrays.hashCode(first25);
    }

    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseBytes)) {
            return false;
        }
        BaseBytes other = (BaseBytes) obj;
        // Unequal hashes end the check early; equal hashes alone never make two holders equal.
        return other.hash == this.hash && Arrays.equals(getBytes(), other.getBytes());
    }
}
