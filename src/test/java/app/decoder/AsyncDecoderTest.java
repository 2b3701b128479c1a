/*
 * Drives AsyncDecoder, once with a bitmap decoder and once with a SubRip parser, the way a
 * renderer would: take a free input buffer, fill and queue it, then poll for output. The helpers
 * poll every 10 ms because output need not be ready at once. awaitOutput gives up after 500 tries,
 * about five seconds. The tests cover inputs timed before the set position being dropped, decoding
 * after a flush, and a decode failure being thrown from the next dequeue call.
 */
package app.decoder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import androidx.media3.decoder.DecoderOutputBuffer;
import androidx.media3.extractor.text.subrip.SubripParser;
import image.BitmapDecoder;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import subtitle.SubtitleOutputBuffer;
import androidx.media3.decoder.DecoderInputBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncDecoderTest {
    private static void queue(AsyncDecoder decoder, byte[] bytes, long timeUs) throws InterruptedException {
        DecoderInputBuffer input;
        // dequeueInputBuffer gives null while no input buffer is free, so this loops until one is.
        while ((input = (DecoderInputBuffer) decoder.dequeueInputBuffer()) == null) {
            Thread.sleep(10);
        }
        input.ensureSpaceForWrite(bytes.length);
        // flip makes the written bytes readable from position zero.
        input.data.put(bytes).flip();
        input.timeUs = timeUs;
        decoder.queueInputBuffer(input);
    }

    private static DecoderOutputBuffer awaitOutput(AsyncDecoder decoder) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            DecoderOutputBuffer output = decoder.dequeueOutputBuffer();
            if (output != null) {
                return output;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no output");
    }

    @Test
    public void decodesImagesDroppingThoseBeforeThePosition() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3 by 2 PNG is encoded here, and NATIVE graphics mode lets it be decoded for real.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AsyncDecoder decoder = new AsyncDecoder(new BitmapDecoder());
        // With the position at 5, the frame timed 1 yields no output, so the first output is the
        // frame at 7.
        decoder.setPositionUs(5);
        queue(decoder, png.toByteArray(), 1);
        queue(decoder, png.toByteArray(), 7);
        ImageOutputBuffer output = (ImageOutputBuffer) awaitOutput(decoder);
        assertEquals(3, output.bitmap.getWidth());
        assertEquals(7, output.timeUs);
        // Releasing the output returns its buffer, and afterwards an input buffer is expected to
        // be free.
        output.release();
        assertNotNull(decoder.dequeueInputBuffer());
        decoder.release();
    }

    @Test
    public void decodesSubtitlesAfterAFlush() throws Exception {
        AsyncDecoder decoder = new AsyncDecoder(new SubripParser());
        // An input buffer is taken and never queued before the flush, and decoding must still work
        // afterwards.
        decoder.dequeueInputBuffer();
        decoder.flush();
        queue(decoder, "1\n00:00:00,000 --> 00:00:02,000\nHello\n".getBytes(UTF_8), 5_000_000);
        SubtitleOutputBuffer output = (SubtitleOutputBuffer) awaitOutput(decoder);
        assertEquals(5_000_000, output.timeUs);
        // The output carries the queued input time of 5 s. The cue is read at 1 s, inside its 0 to
        // 2 s span.
        assertEquals("Hello", output.subtitle.getCues(1_000_000).get(0).text.toString());
        output.release();
        decoder.release();
    }

    @Test
    public void decodeErrorSurfacesOnTheNextDequeue() throws Exception {
        AsyncDecoder decoder = new AsyncDecoder(new BitmapDecoder());
        // Three bytes are not an image, so decoding fails and the failure comes back as
        // DecodeException from awaitOutput's dequeue.
        queue(decoder, new byte[] {1, 2, 3}, 0);
        try {
            awaitOutput(decoder);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof DecodeException);
        }
        decoder.release();
    }
}
