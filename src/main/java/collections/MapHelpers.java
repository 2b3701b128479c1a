package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

import pairs.KeyValue;

/** The invented name under which the settings screen builds its map of device type buttons (as kotlin.collections.MapsKt). */
public final class MapHelpers {
    private MapHelpers() {
    }

    /** The initial capacity of a hash map that holds expectedSize entries. */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** Puts every pair, first as the key and second as the value, in order. */
    public static void putAll(Map map, KeyValue[] pairs) {
        for (KeyValue pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
