package pairs;

/** The invented name of the settings screen's key and value pairs (as kotlin.Pair): first and second. */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
