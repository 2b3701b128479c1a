/*
 * Keeps TimedEvent objects in an array-based binary min-heap ordered by compareTo, where each
 * event stores its own slot in index and is linked to its heap through setHeap. add appends and
 * sifts up, removeAt moves the last element into the removed slot and sifts it up or down, and
 * swap keeps every stored index equal to its slot. The element count lives in a volatile field
 * accessed only through the static sizeUpdater, and only peek and remove take the instance lock.
 */
package app.scheduler;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Event queue kept as a min-heap.
 */
public class EventHeap {

    /**
     * Slots below size hold the heap and slots from size up are null; the array is created with
     * length 4 on the first add and doubled when full, so a fifth add copies into 8 slots.
     */
    public TimedEvent[] items;

    private volatile int size;

    public final void add(TimedEvent event) {
        event.setHeap(this);
        TimedEvent[] arr = this.items;
        if (arr == null) {
            arr = new TimedEvent[4];
            this.items = arr;
        } else if (sizeUpdater.get(this) >= arr.length) {
            arr = Arrays.copyOf(arr, sizeUpdater.get(this) * 2);
            this.items = arr;
        }
        int idx = sizeUpdater.get(this);
        sizeUpdater.set(this, idx + 1);
        arr[idx] = event;
        // The index field must hold the slot index before siftUp, as swap keeps it in step with
        // every move.
        event.index = idx;
        siftUp(idx);
    }

    /**
     * Returns the top (smallest) element, or null when the heap is empty.
     */
    public final TimedEvent peek() {
        synchronized (this) {
            TimedEvent[] arr = this.items;
            // removeAt clears the slot it empties, so an emptied heap also yields null here.
            return arr != null ? arr[0] : null;
        }
    }

    public final void remove(TimedEvent event) {
        synchronized (this) {
            // Returns without change when event.getHeap() yields null.
            if (event.getHeap() == null) {
                return;
            }
            removeAt(event.index);
        }
    }

    /**
     * Removes the element at the given index and restores the heap order.
     */
    public final TimedEvent removeAt(int index) {
        TimedEvent[] localItems = this.items;
        sizeUpdater.set(this, sizeUpdater.get(this) - 1);
        // size was just decremented, so the last element sits at slot size; for example with size
        // 5, removeAt(1) sets size to 4 and swaps slots 1 and 4.
        if (index < sizeUpdater.get(this)) {
            swap(index, sizeUpdater.get(this));
            int j = (index - 1) / 2;
            if (index > 0 && localItems[index].compareTo(localItems[j]) < 0) {
                swap(index, j);
                siftUp(j);
            } else {
                // Sift down: swap with the smaller child until the heap order holds.
                while (true) {
                    // For index 1 the children are slots 3 and 4; a tie between them picks the
                    // left child.
                    int child = index * 2;
                    j = child + 1;
                    if (j >= sizeUpdater.get(this)) {
                        break;
                    }
                    TimedEvent[] items = this.items;
                    child += 2;
                    if (child < sizeUpdater.get(this)) {
                        if (items[child].compareTo(items[j]) >= 0) {
                            child = j;
                        }
                    } else {
                        child = j;
                    }
                    if (items[index].compareTo(items[child]) <= 0) {
                        break;
                    }
                    swap(index, child);
                    index = child;
                }
            }
        }
        // Any swap above has left the removed event at slot size, so this detaches exactly that
        // event.
        TimedEvent event = localItems[sizeUpdater.get(this)];
        event.setHeap(null);
        event.index = -1;
        localItems[sizeUpdater.get(this)] = null;
        return event;
    }

    public final void siftUp(int index) {
        while (index > 0) {
            TimedEvent[] localItems = this.items;
            int parent = (index - 1) / 2;
            TimedEvent parentEvent = localItems[parent];
            TimedEvent event = localItems[index];
            if (parentEvent.compareTo(event) <= 0) {
                return;
            }
            swap(index, parent);
            index = parent;
        }
    }

    public final void swap(int i, int j) {
        TimedEvent[] localItems = this.items;
        TimedEvent atJ = localItems[j];
        TimedEvent atI = localItems[i];
        localItems[i] = atJ;
        localItems[j] = atI;
        // Both moved events get their new slot in index, which remove relies on to find an event
        // without searching.
        atJ.index = i;
        atI.index = j;
    }

    /**
     * newUpdater requires size to be a volatile int field of this class; every read and write of
     * size in this class goes through this updater.
     */
    public static final AtomicIntegerFieldUpdater sizeUpdater
            = AtomicIntegerFieldUpdater.newUpdater(EventHeap.class, "size");
}
