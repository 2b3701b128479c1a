/*
 * An event with a fixed time that also stores the heap holding it and its slot there, both set
 * from outside through setHeap and index.
 */
package app.scheduler;

/**
 * A timed event held by an EventHeap. Events compare by time, so the earliest sits on top.
 */
public class TimedEvent implements Comparable<TimedEvent> {
    public final long time;
    /**
     * Slot index in the heap; -1 while the event is in no heap.
     */
    public int index = -1;
    private EventHeap heap;

    public TimedEvent(long time) {
        this.time = time;
    }

    /**
     * The heap holding this event, or null.
     */
    public final EventHeap getHeap() {
        return this.heap;
    }

    public final void setHeap(EventHeap heap) {
        this.heap = heap;
    }

    @Override
    public int compareTo(TimedEvent other) {
        // Long.compare avoids the overflow that subtracting longs can cause; equal times give 0,
        // so their order in the heap is not fixed.
        return Long.compare(this.time, other.time);
    }
}
