package app.scheduler;

import Q3.i_2;
import i4.l0_2;

public final class SlotBuffers {

    public final Object[] slots;

    public final l0_2[] handles;

    /**
     * Both arrays are sized to concurrency, so valid indexes run from 0 to concurrency - 1.
     */
    public SlotBuffers(i_2 scheduler, int concurrency) {
        this.slots = new Object[concurrency];
        this.handles = new l0_2[concurrency];
    }
}
