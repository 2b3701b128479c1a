/*
 * Signals a failed image decode: AsyncDecoder catches it from the bitmap decoder and also wraps
 * unexpected image-mode errors in it.
 */
package app.decoder;

import androidx.media3.decoder.DecoderException;

public final class DecodeException extends DecoderException {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecodeException(Throwable cause) {
        super(cause);
    }
}
