/*
 * A mutable box whose handler field other classes replace or clear.
 */
package app.dispatch;

/**
 * The handler in effect, or null when values are to be dropped.
 */
public class State {
    public ValueHandler handler;
}
