/*
 * A mutable flag; a new instance starts not ready, since booleans default to false.
 */
package app.media;

/** A state that MultiTargetCallback.isReady reads: ready while ready is true. */
public final class ReadyState {
  public boolean ready;
}
