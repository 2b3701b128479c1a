package app.model;

import java.util.Arrays;

public final class FixedBytes extends BaseBytes {

    public final byte[] bytes;

    // The superclass gets the first 25 bytes; the full array is kept here.
    public FixedBytes(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public byte[] getBytes() {
        return this.bytes;
    }
}
