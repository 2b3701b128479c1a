package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The invented name under which the decompiled lines call Kotlin's null and equality checks
 * (kotlin.jvm.internal.Intrinsics); each member hands on to the real check.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
