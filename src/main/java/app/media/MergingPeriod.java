/*
 * Holds the shared state of a merged period as public fields that other classes set: the children,
 * a count of those still preparing, the merged track groups and the callback to tell.
 */
package app.media;

import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * A period made of child periods that prepare one by one; MultiTargetCallback.mergeAndSave merges
 * their track groups into trackGroups once the last child is prepared.
 */
public final class MergingPeriod {
  /** Told when the period is prepared and when a child asks to load more. */
  public interface Callback {
    void onPrepared(MergingPeriod period);

    void onContinueLoadingRequested(MergingPeriod period);
  }

  /** Children still preparing. */
  public int pendingChildren;

  /** The children. */
  public ChildPeriod[] children;

  /** The merged track groups. */
  public TrackGroupArray trackGroups;

  public Callback callback;
}
