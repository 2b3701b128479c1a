package subtitle;

import codec.InputBuffer;

/**
 * The invented name of media3's subtitle input buffer (SubtitleInputBuffer): an input buffer with
 * the offset that the decoded cue times count from.
 */
public final class SubtitleInputBuffer extends InputBuffer {
    public long subsampleOffsetUs;

    public SubtitleInputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}
