/*
 * Describes a decoder driven by polling its input and output buffers. Both dequeue methods answer
 * null when nothing is free or ready, so every call needs a null check.
 */
package codec;

import androidx.media3.decoder.DecoderOutputBuffer;

/**
 * A decoder fed through input buffers and drained through output buffers.
 */
public interface Decoder {
    /**
     * A free input buffer, or null when none is free.
     */
    Object dequeueInputBuffer();

    /**
     * The next decoded output, or null when none is ready.
     */
    DecoderOutputBuffer dequeueOutputBuffer();

    void flush();

    void release();

    /**
     * Outputs earlier than this time are dropped.
     */
    void setPositionUs(long positionUs);
}
