package app.resources;

/**
 * Abstract holder of attribute id arrays, read only through its static fields.
 */
public abstract class ResourceIds {
    public static final int[] compatAttrs = {2130969256, 2130969704};
    public static final int[] styleableAttrs = {16842931, 2130969268, 2130969269, 2130969270, 2130969319, 2130969329, 2130969330};
}
