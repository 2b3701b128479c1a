package styles;

public abstract class ThemeAttrs {
    /**
     * Code that reads these ids by position relies on this order.
     */
    public static final int[] attributeIds = {16843071, 16843072, 2130969091, 2130969092, 2130969428};
}
