/*
 * Loading is one shared object, while Success and Failure carry their payload in fields that Java
 * code reads directly.
 */
package app.state

/** What a screen shows of a request: still loading, its data, or why it failed. */
sealed class UiState

object Loading : UiState()

class Success(@JvmField val data: Any?) : UiState()

class Failure(@JvmField val message: String) : UiState()
