/*
 * Marks preparation by trackGroups: null means unprepared, and assertPrepared turns a read made
 * too early into an IllegalStateException.
 */
package app.media;

import androidx.media3.exoplayer.source.TrackGroupArray;

/** A child period of MergingPeriod: its track groups, readable once it is prepared. */
public final class ChildPeriod {
  public TrackGroupArray trackGroups;

  /** Throws while the child is not prepared. */
  public void assertPrepared() {
    if (trackGroups == null) {
      throw new IllegalStateException("Not prepared");
    }
  }
}
