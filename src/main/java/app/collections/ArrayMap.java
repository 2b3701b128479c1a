package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import views.MapSetView;

/**
 * Map over parallel hash and key/value arrays. The entry, key and value views are created on first
 * use and reused afterwards.
 */
public final class ArrayMap extends ArrayMapBase implements Map {
  public MapSetView entrySetView;
  public KeySet keySetView;
  public ValuesCollection valuesView;

  /**
   * Checks keys only. An empty collection gives true.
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
    int i = this.size;
    // Grows capacity once up front instead of once per put. Duplicate keys still go through put.
    ensureCapacity(map.size() + i);
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }
  }

  public final boolean removeAll(Collection collection) {
    int i = this.size;
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      super.remove(it.next());
    }
    // True only if at least one key was removed.
    return i != this.size;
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

  public ArrayMap(int i) {
    super(i);
  }

  public ArrayMap(ArrayMapBase arrayMapBase) {
    this(0);
    int i = arrayMapBase.size;
    ensureCapacity(this.size + i);
    int currentSize = this.size;
    int index = 0;
    // A non-empty target goes through put, so matching keys are merged, not duplicated.
    if (currentSize != 0) {
      if (i > 0) {
        while (index < i) {
          put(arrayMapBase.keyAt(index), arrayMapBase.valueAt(index));
          index++;
        }
        return;
      }
      return;
    }
    // Empty target: copy hashes and key/value pairs directly
    if (i > 0) {
      ArraysKt.copyInto(arrayMapBase.hashes, this.hashes, 0, 0, i);
      ArraysKt.copyInto(arrayMapBase.array, this.array, 0, 0, i << 1);
      this.size = i;
    }
  }
}
