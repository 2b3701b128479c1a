/*
 * Publishes one playlist's items of one kind to the view model's uiState. It tries a cache read,
 * then a repository fetch, then a second cache read as a fallback, in that order, with each I/O
 * step on Dispatchers.IO. A successful fetch is written to the cache before Success is published,
 * so later calls without forceRefresh can return early.
 */
package app.browse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.state.Failure
import app.state.Loading
import app.state.Success
import ma.eur.player.data.model.ContentItem

/**
 * Loads the items of one kind of one playlist into [ContentViewModel]: cached items first unless
 * [forceRefresh] is set, then the repository, falling back to cached items on failure.
 */
 suspend fun LoadContentJob(
    forceRefresh: Boolean,
    viewModel: ContentViewModel,
    playlistId: Long,
    kind: String
) {
    val cached = if (forceRefresh) {
        null
    } else {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO) { ContentCacheLoadJob(kind, playlistId, null).invokeSuspend(Unit) as List<ContentItem>? }
    }

    // An empty cached list counts as a miss, so the screen switches to Loading and fetches instead
    // of showing nothing.
    if (!cached.isNullOrEmpty()) {
        viewModel.uiState.value = Success(cached)
        return
    }

    viewModel.uiState.value = Loading

    val result = withContext(Dispatchers.IO) { ContentFetchJob(kind, viewModel, playlistId) }
    val exception = result.exceptionOrNull()
    if (exception != null) {
        @Suppress("UNCHECKED_CAST")
        val fallback = withContext(Dispatchers.IO) { ContentCacheReadLambda(kind, playlistId, null).invokeSuspend(Unit) as List<ContentItem>? }
        // The error message reaches the screen only when the fallback is also null or empty.
        if (!fallback.isNullOrEmpty()) {
            viewModel.uiState.value = Success(fallback)
        } else {
            viewModel.uiState.value = Failure(exception.message ?: "Failed to load")
        }
        return
    }
    val items = result.getOrThrow()
    withContext(Dispatchers.IO) { ContentCacheSaveJob(playlistId, kind, items, null).invokeSuspend(Unit) }
    viewModel.uiState.value = Success(items)
}
