/*
 * A dedicated thread named "AsyncDecoder" that keeps calling the decoder's decodeNextBuffer until
 * it returns false.
 */
package codec;

import app.decoder.AsyncDecoder;

/**
 * Runs the decoder's decode steps until it is released or fails.
 */
public final class DecoderThread extends Thread {
    private final AsyncDecoder decoder;

    public DecoderThread(AsyncDecoder decoder) {
        super("AsyncDecoder");
        this.decoder = decoder;
    }

    @Override
    public void run() {
        try {
            while (this.decoder.decodeNextBuffer()) {
            }
        } catch (InterruptedException e) {
            // run() cannot throw a checked exception, so the interruption is wrapped and ends the
            // thread uncaught.
            throw new IllegalStateException(e);
        }
    }
}
