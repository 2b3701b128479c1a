package app.util;

/** The invented name of Kotlin's string concatenation (Intrinsics.stringPlus): both members return first + second. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String append(String first, String second) {
        return first + second;
    }
}
