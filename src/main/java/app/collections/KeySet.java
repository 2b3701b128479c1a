/*
 * Exposes the map's keys as a Set over the map itself, so size and contains read the map at each
 * call.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Iterator;

/** Live view of the map's keys; removing a key removes its entry. */
public final class KeySet extends AbstractSet {
  public final ArrayMap map;

  public KeySet(ArrayMap map) {
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    // Iterates with kind 0; ValuesCollection uses 1 over the same map.
    return new CollectionIterator(this.map, 0);
  }

  @Override
  public int size() {
    return this.map.size;
  }

  @Override
  public boolean contains(Object key) {
    return this.map.containsKey(key);
  }
}
