package z0;

import androidx.media3.exoplayer.source.TrackGroupArray;

/** A child period of l_2: its track groups, readable once it is prepared. */
public final class r_2 {
  public TrackGroupArray V;

  /** Throws while the child is not prepared. */
  public void v() {
    if (V == null) {
      throw new IllegalStateException("Not prepared");
    }
  }
}
