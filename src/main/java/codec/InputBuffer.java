package codec;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * The invented name of media3's decoder input buffer (DecoderInputBuffer), with the two calls that
 * the decoder makes under other names.
 */
public class InputBuffer extends DecoderInputBuffer {
    public InputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }

    /** ensureSpaceForWrite. */
    public final void ensureCapacity(int length) {
        ensureSpaceForWrite(length);
    }

    /** Whether the C.BUFFER_FLAG_* flag is set. */
    public final boolean hasFlag(int flag) {
        return getFlag(flag);
    }
}
