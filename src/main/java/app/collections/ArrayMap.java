/*
 * Implements java.util.Map on top of ArrayMapBase and adds bulk operations and views that are
 * created lazily. Each view getter builds its view on the first call and caches it in a public
 * field, so later calls return that same object. The bulk methods work through the inherited
 * containsKey, remove and put. The copy constructor either re-puts each entry or, when the new map
 * is empty, copies the backing arrays in one step.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import views.MapSetView;

public final class ArrayMap extends ArrayMapBase implements Map {
  public MapSetView entrySetView;
  public KeySet keySetView;
  public ValuesCollection valuesView;

  /**
   * Checks keys only, not entries, and an empty collection yields true.
   */
  public final boolean containsAll(Collection collection) {
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      if (!super.containsKey(it.next())) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final Set entrySet() {
    MapSetView view = this.entrySetView;
    if (view != null) {
      return view;
    }
    MapSetView created = new MapSetView(this, 2);
    this.entrySetView = created;
    return created;
  }

  @Override
  public final Set keySet() {
    KeySet view = this.keySetView;
    if (view != null) {
      return view;
    }
    KeySet created = new KeySet(this);
    this.keySetView = created;
    return created;
  }

  @Override
  public final void putAll(Map map) {
    // Asks for room for the old size plus the incoming count before the put loop, which is the
    // most the map can reach if none of the keys is already present.
    int oldSize = this.size;
    ensureCapacity(map.size() + oldSize);
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Reports a change by comparing sizes, so a key that is absent, or listed more than once, does
   * not change the result.
   */
  public final boolean removeAll(Collection collection) {
    int oldSize = this.size;
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      super.remove(it.next());
    }
    return oldSize != this.size;
  }

  @Override
  public final Collection values() {
    ValuesCollection view = this.valuesView;
    if (view != null) {
      return view;
    }
    ValuesCollection created = new ValuesCollection(this);
    this.valuesView = created;
    return created;
  }

  public ArrayMap(int capacity) {
    super(capacity);
  }

  public ArrayMap(ArrayMapBase source) {
    this(0);
    int count = source.size;
    ensureCapacity(this.size + count);
    int currentSize = this.size;
    int index = 0;
    if (currentSize != 0) {
      if (count > 0) {
        while (index < count) {
          put(source.keyAt(index), source.valueAt(index));
          index++;
        }
        return;
      }
      return;
    }
    // Empty target: copy hashes and key/value pairs directly
    if (count > 0) {
      // hashes has one slot per entry and array has two slots per key/value pair, so for a count
      // of 3 this copies 3 hashes and 6 array slots.
      ArraysKt.copyInto(source.hashes, this.hashes, 0, 0, count);
      ArraysKt.copyInto(source.array, this.array, 0, 0, count << 1);
      this.size = count;
    }
  }
}
