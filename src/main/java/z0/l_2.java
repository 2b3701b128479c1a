package z0;

import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * A period made of child periods that prepare one by one; MultiTargetCallback.mergeAndSave merges
 * their track groups into F once the last child is prepared.
 */
public final class l_2 {
  /** Told when the period is prepared (e) and when a child asks to load more (a). */
  public interface Callback {
    void e(l_2 period);

    void a(l_2 period);
  }

  /** Children still preparing. */
  public int E;

  /** The children. */
  public r_2[] G;

  /** The merged track groups. */
  public TrackGroupArray F;

  public Callback D;
}
