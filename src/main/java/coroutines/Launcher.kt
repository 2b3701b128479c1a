package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** How the app's Java code starts its Kotlin suspend work. */
object Launcher {
    /** Starts [block] in [scope]; from Java, `block` is `continuation -> task.run(continuation)`. */
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend () -> Unit): Job = scope.launch { block() }
}
