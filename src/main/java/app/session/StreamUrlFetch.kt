package app.session

import repository.ApiRepository

/** Fetches the raw response text of a live or catchup stream request. */
class StreamUrlFetch(
    private val kind: Int,
    private val repository: ApiRepository,
    private val channelId: String,
    private val startedAt: Long,
) {
    /**
     * Returns the whole body as text without parsing. Any kind other than KIND_LIVE uses the
     * timeshift endpoint.
     */
    suspend fun run(): String = when (kind) {
        KIND_LIVE -> repository.api.streamUrl(channelId, startedAt).string()
        else -> repository.api.timeshiftUrl(channelId, startedAt).string()
    }

    companion object {
        const val KIND_LIVE = 0
        const val KIND_CATCHUP = 1
    }
}
