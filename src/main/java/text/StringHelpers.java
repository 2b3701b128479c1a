package text;

/** StringUtils under the name that the settings screen uses. */
public final class StringHelpers extends StringUtils {
    private StringHelpers() {
    }
}
