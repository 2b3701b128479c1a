/*
 * JUnit checks of several small helpers, each built by hand with no Android runtime. The dispatch
 * test wires a State with a recording handler into a Ref and an Owner, runs DispatchTask instances
 * against it and compares the recorded calls.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.dispatch.DispatchTask;
import app.dispatch.State;
import app.dispatch.ValueHandler;
import app.dispatch.refs.Ref;
import app.model.FixedBytes;
import app.player.model.MissingComponentException;
import core.Owner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import numbers.DoubleMath;
import org.junit.Test;

public class SmallPartsTest {
    @Test
    public void isExactIntAcceptsOnlyFiniteWholeValues() {
        assertTrue(DoubleMath.isExactInt(3.0));
        // Negative zero counts as whole.
        assertTrue(DoubleMath.isExactInt(-0.0));
        // 0x1p60 is 2^60, far beyond the range of an int, yet it is expected to pass, so the check
        // is about being a finite whole number.
        assertTrue(DoubleMath.isExactInt(0x1p60));
        assertFalse(DoubleMath.isExactInt(2.5));
        // Double.MIN_VALUE is the smallest positive double and has a fraction.
        assertFalse(DoubleMath.isExactInt(Double.MIN_VALUE));
        assertFalse(DoubleMath.isExactInt(Double.NaN));
        assertFalse(DoubleMath.isExactInt(Double.POSITIVE_INFINITY));
    }

    @Test
    public void fixedBytesCompareByAllTheirBytes() {
        byte[] bytes = new byte[30];
        byte[] other = bytes.clone();
        other[29] = 1;
        assertEquals(new FixedBytes(bytes), new FixedBytes(bytes.clone()));
        // The hashCode contract allows equal hashes for arrays that differ only in byte 29; equals
        // still tells them apart below.
        assertEquals(new FixedBytes(bytes).hashCode(), new FixedBytes(other).hashCode());
        assertNotEquals(new FixedBytes(bytes), new FixedBytes(other));
    }

    @Test
    public void dispatchTaskForwardsToTheHandlerInEffectWhenRun() {
        List<String> calls = new ArrayList<>();
        State state = new State();
        state.handler = new ValueHandler() {
            @Override
            public void handlePrimary(int value) {
                calls.add("primary " + value);
            }

            @Override
            public void handleSecondary(int value) {
                calls.add("secondary " + value);
            }
        };
        Ref ref = new Ref();
        ref.state = state;
        Owner owner = new Owner();
        owner.ref = ref;
        // As the expected list shows, a third argument of 0 reaches handlePrimary and 3 reaches
        // handleSecondary.
        new DispatchTask(owner, 5, 0).run();
        new DispatchTask(owner, 6, 3).run();
        // Clearing the handler before the last run shows that the handler is looked up when a task
        // runs; with none set, the run records nothing and does not throw.
        state.handler = null;
        new DispatchTask(owner, 7, 0).run();
        assertEquals(Arrays.asList("primary 5", "secondary 6"), calls);
    }

    @Test
    public void missingComponentIsNamedInTheMessage() {
        // A null component still yields a message, with the text null where a name would be.
        assertEquals("Missing null", new MissingComponentException(null).getMessage());
    }
}
