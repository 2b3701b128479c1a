package app.session

import state.SessionManager

/** Refreshes the session state. */
class SessionRefreshJob(private val session: SessionManager) {
    /**
     * Same body as SessionPollJob, and refresh exceptions also propagate.
     */
    suspend fun run() {
        session.refresh()
    }
}
