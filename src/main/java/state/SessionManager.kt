package state

/** The cast session as the app sees it. */
class SessionManager {
    /** True while a cast session is connected. */
    @Volatile
    @JvmField
    var connected = false
}
