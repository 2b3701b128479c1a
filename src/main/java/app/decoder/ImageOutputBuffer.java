package app.decoder;

import android.graphics.Bitmap;

import codec.OutputBuffer;

public final class ImageOutputBuffer extends OutputBuffer {
    public Bitmap bitmap;
    public final AsyncDecoder decoder;

    public ImageOutputBuffer(AsyncDecoder imageDecoder) {
        this.decoder = imageDecoder;
    }

    /**
     * Returns this buffer to its owning decoder's pool rather than dropping it.
     */
    @Override
    public final void release() {
        this.decoder.releaseOutputBuffer(this);
    }
}
