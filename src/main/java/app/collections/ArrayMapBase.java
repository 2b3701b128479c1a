/*
 * Keeps a map in parallel arrays searched by binary search on hash codes. Every change keeps
 * hashes[0, size) sorted and lined up with the key-value pairs in array, which binarySearch and
 * the side-by-side layout both need. put and removeAt shift the tail of both arrays by one slot,
 * growing or shrinking them when needed.
 */
package app.collections;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * Map storage over two arrays: hashes sorted ascending, and keys and values side by side in array
 * (key of slot i at 2i, its value at 2i+1). A null key hashes to 0.
 */
public class ArrayMapBase {
  public int[] hashes;
  public Object[] array;
  /**
   * Entries in use; slots from size on are spare and hold null in array.
   */
  public int size;

  public ArrayMapBase(int capacity) {
    this.hashes = new int[capacity];
    this.array = new Object[capacity << 1];
  }

  /** Slot of the key, or the complement of the slot where it would be inserted. */
  private int indexOf(Object key, int hash) {
    // binarySearch returns any slot with this hash, not always the first, or a negative value when
    // the hash is absent.
    int index = Arrays.binarySearch(this.hashes, 0, this.size, hash);
    if (index < 0 || Objects.equals(key, this.array[index << 1])) {
      return index;
    }
    // Keys with the same hash sit next to each other; look on both sides of the one found.
    int end = index + 1;
    for (; end < this.size && this.hashes[end] == hash; end++) {
      if (Objects.equals(key, this.array[end << 1])) {
        return end;
      }
    }
    for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
      if (Objects.equals(key, this.array[i << 1])) {
        return i;
      }
    }
    // Equal hash but no equal key: the new key goes after the last equal hash, e.g. hashes [3, 5,
    // 5, 9] and a new key with hash 5 give end 3 and a result of ~3.
    return ~end;
  }

  private int indexOfKey(Object key) {
    return indexOf(key, key == null ? 0 : key.hashCode());
  }

  public boolean containsKey(Object key) {
    return indexOfKey(key) >= 0;
  }

  public boolean containsValue(Object value) {
    for (int i = 0; i < this.size; i++) {
      // Values are not indexed, so this scans every entry.
      if (Objects.equals(value, this.array[(i << 1) + 1])) {
        return true;
      }
    }
    return false;
  }

  public Object get(Object key) {
    int index = indexOfKey(key);
    return index >= 0 ? this.array[(index << 1) + 1] : null;
  }

  public Object keyAt(int index) {
    return this.array[index << 1];
  }

  public Object valueAt(int index) {
    return this.array[(index << 1) + 1];
  }

  /** Returns the value it replaces. */
  public Object setValueAt(int index, Object value) {
    int slot = (index << 1) + 1;
    Object old = this.array[slot];
    this.array[slot] = value;
    return old;
  }

  public int size() {
    return this.size;
  }

  public boolean isEmpty() {
    return this.size == 0;
  }

  /** Afterwards hashes holds at least minimumCapacity slots and array twice as many. */
  public void ensureCapacity(int minimumCapacity) {
    if (this.hashes.length < minimumCapacity) {
      // Arrays.copyOf keeps the existing entries and pads the new slots with zero and null.
      this.hashes = Arrays.copyOf(this.hashes, minimumCapacity);
      this.array = Arrays.copyOf(this.array, minimumCapacity << 1);
    }
  }

  public Object put(Object key, Object value) {
    int hash = key == null ? 0 : key.hashCode();
    int index = indexOf(key, hash);
    if (index >= 0) {
      return setValueAt(index, value);
    }
    index = ~index;
    int n = this.size;
    // Grows 4, 8, then by half again.
    if (n >= this.hashes.length) {
      // e.g. lengths go from 0 to 4, 4 to 8, 8 to 12 and 12 to 18.
      ensureCapacity(n >= 8 ? n + (n >> 1) : n >= 4 ? 8 : 4);
    }
    // Opens the slot by moving the tail one place right; arraycopy copies correctly when source
    // and target overlap.
    System.arraycopy(this.hashes, index, this.hashes, index + 1, n - index);
    System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (n - index) << 1);
    this.hashes[index] = hash;
    this.array[index << 1] = key;
    this.array[(index << 1) + 1] = value;
    this.size = n + 1;
    return null;
  }

  public Object remove(Object key) {
    int index = indexOfKey(key);
    return index >= 0 ? removeAt(index) : null;
  }

  /** Later slots shift down by one. Returns the removed value. */
  public Object removeAt(int index) {
    Object old = this.array[(index << 1) + 1];
    int n = this.size - 1;
    System.arraycopy(this.hashes, index + 1, this.hashes, index, n - index);
    System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (n - index) << 1);
    // Nulling the freed last pair lets the removed key and value be collected.
    this.array[n << 1] = null;
    this.array[(n << 1) + 1] = null;
    this.size = n;
    // Shrinks once less than a third is used.
    if (this.hashes.length > 8 && n < this.hashes.length / 3) {
      // e.g. length 30 and n of 9 after removal: 9 < 10, so the arrays shrink to 13.
      int capacity = n > 8 ? n + (n >> 1) : 8;
      this.hashes = Arrays.copyOf(this.hashes, capacity);
      this.array = Arrays.copyOf(this.array, capacity << 1);
    }
    return old;
  }

  public void clear() {
    // A later put sees length 0 and grows the arrays to 4.
    this.hashes = new int[0];
    this.array = new Object[0];
    this.size = 0;
  }

  /** Equal to any Map with the same entries, as Map.equals requires. */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Map) || ((Map) obj).size() != this.size) {
      return false;
    }
    Map map = (Map) obj;
    for (int i = 0; i < this.size; i++) {
      Object key = keyAt(i);
      Object value = valueAt(i);
      // get returns null both for a null value and for a missing key, so containsKey tells the two
      // apart.
      if (!Objects.equals(value, map.get(key)) || (value == null && !map.containsKey(key))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = 0;
    for (int i = 0; i < this.size; i++) {
      // Each entry adds its key hash XOR its value hash, the sum Map.hashCode prescribes, so this
      // hashes like an equal Map.
      hash += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
    }
    return hash;
  }
}
