package codec;

import androidx.media3.decoder.DecoderOutputBuffer;

/** The invented name of media3's decoder output buffer (DecoderOutputBuffer). */
public abstract class OutputBuffer extends DecoderOutputBuffer {
}
