/*
 * volatile makes a State written on one thread visible to the next read on any other thread.
 */
package app.dispatch.refs;

import app.dispatch.State;

/**
 * Holds the current state, which may be replaced at any time.
 */
public class Ref {
    public volatile State state;
}
