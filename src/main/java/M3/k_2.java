package M3;

import kotlin.Unit;

/** The decompiled name of kotlin.Unit; its field a is Unit.INSTANCE. */
public final class k_2 {
    public static final Unit a = Unit.INSTANCE;

    private k_2() {
    }
}
