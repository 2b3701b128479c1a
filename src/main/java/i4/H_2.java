package i4;

import app.scheduler.EventHeap;

/**
 * A timed event held by an EventHeap. Events compare by time, so the earliest sits on top.
 */
public class H_2 implements Comparable<H_2> {
    public final long time;
    /**
     * Slot index in the heap; -1 while the event is in no heap.
     */
    public int o = -1;
    private EventHeap heap;

    public H_2(long time) {
        this.time = time;
    }

    /**
     * The heap holding this event, or null.
     */
    public final EventHeap a() {
        return this.heap;
    }

    public final void e(EventHeap heap) {
        this.heap = heap;
    }

    @Override
    public int compareTo(H_2 other) {
        return Long.compare(this.time, other.time);
    }
}
