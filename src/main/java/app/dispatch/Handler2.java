package app.dispatch;

/**
 * Receives the values a DispatchTask forwards.
 */
public interface Handler2 {
    void handlePrimary(int value);

    void handleSecondary(int value);
}
