package x1;

/** A state that MultiTargetCallback.isReady reads: ready while d is true. */
public final class r_2 {
  public boolean d;
}
