/*
 * Checks that EventHeap keeps the earliest TimedEvent at index 0 while events are added out of
 * order and one is removed from the middle.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EventHeapTest {
    @Test
    public void keepsTheEarliestEventOnTopAcrossRemovals() {
        EventHeap heap = new EventHeap();
        long[] times = {50, 10, 40, 20, 30, 60};
        TimedEvent[] events = new TimedEvent[times.length];
        for (int i = 0; i < times.length; i++) {
            events[i] = new TimedEvent(times[i]);
            heap.add(events[i]);
        }
        // Added as 50, 10, 40, 20, 30, 60, the heap must end up with 10 on top.
        assertSame(events[1], heap.peek());
        // 20 sits in the middle with two children; the last event fills its slot and sifts down.
        heap.remove(events[3]);
        // A removed event is detached from the heap with index -1, so the second remove must leave
        // the heap unchanged.
        assertNull(events[3].getHeap());
        assertEquals(-1, events[3].index);
        heap.remove(events[3]);
        StringBuilder order = new StringBuilder();
        while (heap.peek() != null) {
            // Draining from index 0 must give ascending times, with 20 gone.
            order.append(heap.removeAt(0).time).append(' ');
        }
        assertEquals("10 30 40 50 60 ", order.toString());
    }
}
