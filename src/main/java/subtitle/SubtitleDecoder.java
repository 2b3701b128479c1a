package subtitle;

import codec.Decoder;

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
