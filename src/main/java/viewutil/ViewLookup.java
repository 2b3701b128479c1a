package viewutil;

import util.ViewBindings;

/** util.ViewBindings under the name that the settings and series screens use. */
public final class ViewLookup extends ViewBindings {
    private ViewLookup() {
    }
}
