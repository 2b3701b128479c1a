/*
 * Extends Decoder with two subtitle calls: one reports the playback position in microseconds and
 * the other hands over a filled SubtitleInputBuffer.
 */
package subtitle;

import codec.Decoder;
import androidx.media3.extractor.text.SubtitleInputBuffer;

/**
 * A decoder of subtitle samples.
 */
public interface SubtitleDecoder extends Decoder {
    /**
     * Tells the decoder the playback position.
     */
    void onPositionChanged(long positionUs);

    void submitInputBuffer(SubtitleInputBuffer inputBuffer);
}
