package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * The invented name under which the decompiled listeners call Kotlin's null checks
 * (kotlin.jvm.internal.Intrinsics); each member hands on to the real check.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
