package core;

/**
 * Holds the reference a DispatchTask reads when it runs.
 */
public class Owner {
    public Object ref;
}
