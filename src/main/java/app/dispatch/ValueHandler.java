/*
 * Declares the two int callbacks, primary and secondary, that a handler must implement.
 */
package app.dispatch;

/**
 * Receives the values a DispatchTask forwards.
 */
public interface ValueHandler {
    void handlePrimary(int value);

    void handleSecondary(int value);
}
