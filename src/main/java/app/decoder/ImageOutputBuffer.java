/*
 * Holds one decoded bitmap. Releasing it clears it and returns it to its AsyncDecoder's free
 * output stack, and wakes the decode step if input is waiting.
 */
package app.decoder;

import android.graphics.Bitmap;
import androidx.media3.decoder.DecoderOutputBuffer;

public final class ImageOutputBuffer extends DecoderOutputBuffer {
    public Bitmap bitmap;
    public final AsyncDecoder decoder;

    public ImageOutputBuffer(AsyncDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void release() {
        this.decoder.releaseOutputBuffer(this);
    }
}
