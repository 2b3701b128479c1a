package app.scheduler;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * 最小堆实现的事件队列
 */
public class EventHeap {

    /**
     * Array-backed binary heap: the children of index i sit at 2i+1 and 2i+2, and its parent at
     * (i-1)/2. Slots at or past the size are null.
     */
    public TimedEvent[] items;

    private volatile int _size$volatile;

    /**
     * Links the event to this heap, then appends it and sifts it up. Capacity starts at 4 and
     * doubles when full, e.g. 4, 8, 16.
     */
    public final void add(TimedEvent event) {
        event.setHeap(this);
        TimedEvent[] arr = this.items;
        if (arr == null) {
            arr = new TimedEvent[4];
            this.items = arr;
        } else if (sizeUpdater.get(this) >= arr.length) {
            TimedEvent[] grown = Arrays.copyOf(arr, sizeUpdater.get(this) * 2);
            arr = grown;
            this.items = arr;
        }
        int idx = sizeUpdater.get(this);
        sizeUpdater.set(this, idx + 1);
        arr[idx] = event;
        // The index field must hold the slot index before siftUp, because swap keeps o in step with
        // every move.
        event.index = idx;
        siftUp(idx);
    }

    /**
     * 返回堆顶（最小）元素，若堆为空则返回 null。
     */
    public final TimedEvent peek() {
        EventHeap self = this;
        synchronized (self) {
            TimedEvent[] arr = self.items;
            // Removing the last element nulls slot 0, so an emptied heap with an allocated array
            // still returns null.
            return arr != null ? arr[0] : null;
        }
    }

    public final void remove(TimedEvent event) {
        EventHeap self = this;
        synchronized (self) {
            // Returns without change when event.getHeap() yields null.
            if (event.getHeap() == null) {
                return;
            }
            removeAt(event.index);
        }
    }

    /**
     * 移除指定下标处的元素，并恢复堆序。
     */
    public final TimedEvent removeAt(int index) {
        TimedEvent[] localItems = this.items;
        // The size shrinks first. The last element then fills the hole and is sifted up or down.
        sizeUpdater.set(this, sizeUpdater.get(this) - 1);
        if (index < sizeUpdater.get(this)) {
            swap(index, sizeUpdater.get(this));
            int j = (index - 1) / 2;
            if (index > 0 && localItems[index].compareTo(localItems[j]) < 0) {
                swap(index, j);
                siftUp(j);
            } else {
                // 向下调整：与较小的子节点交换，直到堆序满足
                while (true) {
                    int l = index * 2;
                    j = l + 1;
                    if (j >= sizeUpdater.get(this)) {
                        break;
                    }
                    TimedEvent[] current = this.items;
                    l += 2;
                    if (l < sizeUpdater.get(this)) {
                        if (current[l].compareTo(current[j]) >= 0) {
                            l = j;
                        }
                    } else {
                        l = j;
                    }
                    if (current[index].compareTo(current[l]) <= 0) {
                        break;
                    }
                    swap(index, l);
                    index = l;
                }
            }
        }
        // The removed element now sits at the old last slot, whose index equals the new size.
        TimedEvent event = localItems[sizeUpdater.get(this)];
        event.setHeap(null);
        event.index = -1;
        localItems[sizeUpdater.get(this)] = null;
        return event;
    }

    public final void siftUp(int index) {
        while (index > 0) {
            TimedEvent[] localItems = this.items;
            int j = (index - 1) / 2;
            TimedEvent current = localItems[j];
            TimedEvent target = localItems[index];
            // Stops once the parent is not greater, so equal keys are never swapped.
            if (current.compareTo(target) <= 0) {
                return;
            }
            swap(index, j);
            index = j;
        }
    }

    public final void swap(int i, int j) {
        TimedEvent[] localItems = this.items;
        TimedEvent tmp = localItems[j];
        TimedEvent iVal = localItems[i];
        localItems[i] = tmp;
        localItems[j] = iVal;
        tmp.index = i;
        iVal.index = j;
    }

    public static final AtomicIntegerFieldUpdater sizeUpdater
            = AtomicIntegerFieldUpdater.newUpdater(EventHeap.class, "_size$volatile");
}
