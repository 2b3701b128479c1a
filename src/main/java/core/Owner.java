/*
 * A plain holder whose public ref field any code can read or replace.
 */
package core;

import app.dispatch.refs.Ref;

/**
 * Holds the reference a DispatchTask reads when it runs.
 */
public class Owner {
    public Ref ref;
}
