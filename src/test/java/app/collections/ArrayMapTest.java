/*
 * Exercises ArrayMap as a java.util.Map. The map grows from capacity zero, holds a null key and
 * two keys with the same hash code, loses entries through remove and removeAll, and shrinks back
 * to one entry. Its key, entry and value views read and write through to the map.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import org.junit.Test;

public class ArrayMapTest {
    @Test
    public void growsAndShrinksKeepingEveryEntry() {
        ArrayMap map = new ArrayMap(0);
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, i);
        }
        // A null key is an ordinary entry. The second put of k3 only replaces its value, so 20
        // keys plus null, Aa and BB give 23.
        map.put(null, -1);
        map.put("k3", 33);
        // "Aa" and "BB" share a hash code.
        map.put("Aa", 1);
        map.put("BB", 2);
        assertEquals(23, map.size());
        assertEquals(33, map.get("k3"));
        assertEquals(-1, map.get(null));
        // Removing one of the two colliding keys must leave the other one reachable by get.
        assertEquals(1, map.remove("Aa"));
        assertEquals(2, map.get("BB"));
        // removeAll returns true because some listed keys were present; the absent key is ignored.
        assertTrue(map.removeAll(Arrays.asList("k0", "k1", "BB", "missing")));
        for (int i = 2; i < 20; i++) {
            map.remove("k" + i);
        }
        // Only the null entry is left, and a JDK map with the same entry must compare equal to it.
        // The copy constructor must give a map equal to its source.
        assertEquals(Collections.singletonMap(null, -1), map);
        assertEquals(map, new ArrayMap(map));
    }

    @Test
    public void viewsIterateAndWriteThrough() {
        ArrayMap map = new ArrayMap(4);
        HashMap<String, Integer> source = new HashMap<>();
        source.put("a", 1);
        source.put("b", 2);
        source.put("c", 3);
        map.putAll(source);
        Iterator keys = map.keySet().iterator();
        // Calling remove before any call to next must throw, as the Iterator contract requires.
        assertThrows(IllegalStateException.class, keys::remove);
        while (keys.hasNext()) {
            if ("b".equals(keys.next())) {
                keys.remove();
            }
        }
        assertFalse(map.containsKey("b"));
        // setValue writes into the map, so with b gone the values become 10 and 30.
        for (Object entry : map.entrySet()) {
            ((Map.Entry) entry).setValue((Integer) ((Map.Entry) entry).getValue() * 10);
        }
        assertEquals(new HashSet<>(Arrays.asList(10, 30)), new HashSet<>(map.values()));
        // ArrayMap also offers containsAll, and here it is checked against keys.
        assertTrue(map.containsAll(Arrays.asList("a", "c")));
    }
}
