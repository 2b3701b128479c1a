/*
 * A set view over an ArrayMap. Its size is read from the map's size field on every call, and its
 * iterator is a MapEntryIterator over the same map, so changes to the map show through without
 * copying.
 */
package views;

import app.collections.ArrayMap;
import app.collections.MapEntryIterator;

import java.util.AbstractSet;
import java.util.Iterator;

/** Live view of the map's entries (kind 2). */
public final class MapSetView extends AbstractSet {
  public final ArrayMap map;
  public final int kind;

  public MapSetView(ArrayMap map, int kind) {
    this.map = map;
    this.kind = kind;
  }

  @Override
  public Iterator iterator() {
    return new MapEntryIterator(this.map);
  }

  @Override
  public int size() {
    return this.map.size;
  }
}
