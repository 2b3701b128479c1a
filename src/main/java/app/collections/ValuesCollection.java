/*
 * Exposes the map's values as a Collection over the map itself; size reads the map at each call,
 * and iteration uses kind 1.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Iterator;

/** Live view of the map's values. */
public final class ValuesCollection extends AbstractCollection {
  public final ArrayMap map;

  public ValuesCollection(ArrayMap map) {
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new CollectionIterator(this.map, 1);
  }

  @Override
  public int size() {
    return this.map.size;
  }
}
