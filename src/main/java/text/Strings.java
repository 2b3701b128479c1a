package text;

/** StringUtils under the name that the movie detail screen uses. */
public final class Strings extends StringUtils {
    private Strings() {
    }
}
