/*
 * Iterates a map's entries by index and also serves as the entry itself: next() returns this same
 * object, whose getKey, getValue, setValue, equals and hashCode read the map at the current index.
 * These entry methods work only between a next() and the following remove(), as canRemove guards
 * them. An entry kept after the iterator moves on therefore shows the pair at the new position.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class MapEntryIterator implements Iterator, Map.Entry {
  public final ArrayMap map;
  public int end;
  public int index;
  public boolean canRemove;

  public MapEntryIterator(ArrayMap map) {
    this.map = map;
    // end is the last valid index and index starts before the first one, so for size 3 next()
    // yields indices 0, 1 and 2, after which hasNext is false.
    this.end = map.size - 1;
    this.index = -1;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!this.canRemove) {
      throw new IllegalStateException(
          "This container does not support retaining Map.Entry objects");
    }
    if (!(obj instanceof Map.Entry)) {
      return false;
    }
    Map.Entry entry = (Map.Entry) obj;
    return Intrinsics.areEqual(entry.getKey(), this.map.keyAt(this.index))
        && Intrinsics.areEqual(entry.getValue(), this.map.valueAt(this.index));
  }

  @Override
  public final Object getKey() {
    if (this.canRemove) {
      return this.map.keyAt(this.index);
    }
    throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");
  }

  @Override
  public final Object getValue() {
    if (this.canRemove) {
      return this.map.valueAt(this.index);
    }
    throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");
  }

  @Override
  public final boolean hasNext() {
    return this.index < this.end;
  }

  @Override
  public final int hashCode() {
    if (!this.canRemove) {
      throw new IllegalStateException(
          "This container does not support retaining Map.Entry objects");
    }
    Object key = this.map.keyAt(this.index);
    int keyHash = key == null ? 0 : key.hashCode();
    Object value = this.map.valueAt(this.index);
    // Follows the Map.Entry rule of XORing the key and value hashes, with null counting as 0.
    return keyHash ^ (value != null ? value.hashCode() : 0);
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    this.index++;
    this.canRemove = true;
    return this;
  }

  @Override
  public final void remove() {
    if (!this.canRemove) {
      throw new IllegalStateException();
    }
    this.map.removeAt(this.index);
    // Moving both index and end back by one keeps the shifted following entry next in line and
    // keeps the last valid index correct.
    this.index--;
    this.end--;
    this.canRemove = false;
  }

  @Override
  public final Object setValue(Object value) {
    if (!this.canRemove) {
      throw new IllegalStateException(
          "This container does not support retaining Map.Entry objects");
    }
    return this.map.setValueAt(this.index, value);
  }

  @Override
  public final String toString() {
    return getKey() + "=" + getValue();
  }
}
