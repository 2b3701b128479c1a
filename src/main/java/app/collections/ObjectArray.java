/*
 * A plain object list whose removal keeps the remaining elements contiguous and in their order.
 */
package app.collections;

/** Elements in array[0, size). */
public final class ObjectArray {
  public Object[] array = new Object[0];
  public int size;

  /** Later elements shift down by one. Returns the removed element. */
  public Object removeAt(int index) {
    Object old = this.array[index];
    this.size--;
    System.arraycopy(this.array, index + 1, this.array, index, this.size - index);
    // Nulling the freed last slot lets the removed element be collected.
    this.array[this.size] = null;
    return old;
  }
}
