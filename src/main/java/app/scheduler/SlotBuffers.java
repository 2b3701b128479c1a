/*
 * Holds two arrays of length concurrency, one for slot values and one for ThreadContextElement
 * handles, both starting with every entry null.
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class SlotBuffers {

    public final Object[] slots;

    public final ThreadContextElement[] handles;

    public SlotBuffers(CoroutineContext context, int concurrency) {
        this.slots = new Object[concurrency];
        this.handles = new ThreadContextElement[concurrency];
    }
}
