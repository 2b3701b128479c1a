package textutil;

import text.StringUtils;

/** StringUtils under the name that the settings PIN dialog uses. */
public final class StringHelpers extends StringUtils {
    private StringHelpers() {
    }
}
