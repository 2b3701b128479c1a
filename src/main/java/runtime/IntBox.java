package runtime;

import java.io.Serializable;

/** The invented name of Kotlin's captured int (kotlin.jvm.internal.Ref.IntRef): one mutable int. */
public final class IntBox implements Serializable {
    public int value;
}
