package app.session

import state.SessionManager

/** Refreshes the session state. */
class SessionPollJob(private val session: SessionManager) {
    /**
     * Has no error handling, so exceptions from refresh reach the caller.
     */
    suspend fun run() {
        session.refresh()
    }
}
