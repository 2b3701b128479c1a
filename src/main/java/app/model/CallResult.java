package app.model;

/**
 * A result handed to ResultCallback.
 */
public interface CallResult {
}
