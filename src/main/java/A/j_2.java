package A;

/** The decompiled name of the string builder helper that ends a toString(): appends both parts and returns the text. */
public final class j_2 {
    private j_2() {
    }

    public static String p(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
