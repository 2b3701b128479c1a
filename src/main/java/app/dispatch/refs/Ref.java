package app.dispatch.refs;

/**
 * Holds the current state, which may be replaced at any time.
 */
public class Ref {
    public volatile Object state;
}
