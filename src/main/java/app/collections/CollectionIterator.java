/*
 * Walks a map or an ObjectArray by position, reading the container at the current index on each
 * next() and allowing removal of the element last returned.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

/** Index-based iterator over map keys (kind 0), map values (kind 1) or array elements (kind 2). */
public final class CollectionIterator implements Iterator, KMappedMarker {
  public int kind;
  public Object container;
  public int size;
  public boolean canRemove;
  public int index;

  public CollectionIterator(int size) {
    this.size = size;
  }

  @Override
  public final boolean hasNext() {
    return this.index < this.size;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    int current = this.index;
    Object element = null;
    switch (this.kind) {
      case 0:
        element = ((ArrayMap) this.container).keyAt(current);
        break;
      case 1:
        element = ((ArrayMap) this.container).valueAt(current);
        break;
      default:
        element = ((ObjectArray) this.container).array[current];
        break;
    }
    this.index++;
    this.canRemove = true;
    return element;
  }

  @Override
  public final void remove() {
    if (!this.canRemove) {
      throw new IllegalStateException("Call next() before removing an element.");
    }
    // Steps back one place because removeAt shifts the later elements left. With size 3 and two
    // next() calls, index 2 becomes 1 and removeAt(1) runs, so the next call returns the element
    // that was at 2.
    int current = this.index - 1;
    this.index = current;
    switch (this.kind) {
      case 0:
      // Keys and values belong to the same entry, so both kinds remove the whole map entry.
      case 1:
        ((ArrayMap) this.container).removeAt(current);
        break;
      default:
        ((ObjectArray) this.container).removeAt(current);
        break;
    }
    // Shrinking size keeps hasNext in step with the container, and clearing canRemove makes a
    // second remove() without a next() throw.
    this.size--;
    this.canRemove = false;
  }

  public CollectionIterator(ObjectArray objectArray) {
    this(objectArray.size);
    this.kind = 2;
    this.container = objectArray;
  }

  public CollectionIterator(ArrayMap arrayMap, int kind) {
    this(arrayMap.size);
    this.kind = kind;
    this.container = arrayMap;
  }
}
