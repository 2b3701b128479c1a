/*
 * Picks one of three item-list API calls by an integer kind and returns that call's items as Any.
 */
package app.session

import repository.ApiRepository

/** Fetches content, series or vod items by kind. */
class ContentItemsFetch(
    private val kind: Int,
    private val repository: ApiRepository,
    private val targetId: Long,
) {
    suspend fun run(): Any = when (kind) {
        KIND_CONTENT -> repository.api.contentItems(targetId).items
        // Any kind other than 0 or 1, KIND_VOD or not, falls through to vodItems.
        KIND_SERIES -> repository.api.seriesItems(targetId).items
        else -> repository.api.vodItems(targetId).items
    }

    companion object {
        const val KIND_CONTENT = 0
        const val KIND_SERIES = 1
        const val KIND_VOD = 2
    }
}
