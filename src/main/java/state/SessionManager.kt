/*
 * Keeps a volatile flag saying whether a cast session is connected. A suspend call refreshes it by
 * reading the cast framework on the main thread, and any thread can then read the stored answer.
 */
package state

import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The cast session as the app sees it. */
class SessionManager {
    /** True while a cast session is connected. */
    @Volatile
    @JvmField
    var connected = false

    /**
     * Reads [connected] from the cast framework's current session (on the main thread, where the
     * framework is used); without a cast context there is no session.
     */
    suspend fun refresh() {
        // Main.immediate skips the dispatch when the caller is already on the main thread.
        connected = withContext(Dispatchers.Main.immediate) {
            // Any null along the chain, or a session that is not connected, gives false.
            CastContext.getSharedInstance()?.sessionManager?.currentCastSession?.isConnected == true
        }
    }
}
