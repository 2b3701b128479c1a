package functions;

import kotlin.jvm.functions.Function1;

/** The invented name of Kotlin's one-argument function type (kotlin.jvm.functions.Function1). */
public interface UnaryFunction extends Function1 {
}
