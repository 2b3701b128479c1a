/*
 * An output buffer that carries a decoded Subtitle and its offset and belongs to the AsyncDecoder
 * given at construction. clear drops the subtitle so a pooled buffer keeps no old cues, and
 * release returns the buffer to that decoder rather than freeing it.
 */
package subtitle;
import androidx.media3.extractor.text.Subtitle;

import app.decoder.AsyncDecoder;
import androidx.media3.decoder.DecoderOutputBuffer;

/**
 * A decoded subtitle. Its cue times count from subsampleOffsetUs.
 */
public final class SubtitleOutputBuffer extends DecoderOutputBuffer {
    public final AsyncDecoder decoder;
    public Subtitle subtitle;
    public long subsampleOffsetUs;

    public SubtitleOutputBuffer(AsyncDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void clear() {
        super.clear();
        // subsampleOffsetUs is not reset here, only the subtitle.
        this.subtitle = null;
    }

    /**
     * Returns this buffer to its owning decoder's pool.
     */
    @Override
    public void release() {
        this.decoder.releaseOutputBuffer(this);
    }
}
