/*
 * Turns encoded image bytes into a Bitmap, and turns BitmapFactory's null result into a
 * DecodeException.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.decoder.DecodeException;

/**
 * Decodes encoded image bytes (PNG, JPEG, WebP ...) with BitmapFactory.
 */
public final class BitmapDecoder {
    public Bitmap decode(byte[] data, int length) throws DecodeException {
        // Only the first length bytes of data are read, starting at offset 0.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            throw new DecodeException("Could not decode image data (length " + length + ")");
        }
        return bitmap;
    }
}
