package app.browse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.Failure
import resource.Loading
import resource.Success

/**
 * Loads the items of one category into [ContentViewModel]: cached items first unless
 * [forceRefresh] is set, then the repository, falling back to cached items on failure.
 */
 suspend fun LoadContentJob(
    forceRefresh: Boolean,
    viewModel: ContentViewModel,
    categoryId: Long,
    contentKey: String
) {
    // forceRefresh skips the cache read, so a refresh always goes to the repository.
    val cached = if (forceRefresh) {
        null
    } else {
        withContext(Dispatchers.IO) { CachedContentJob(contentKey, categoryId) }
    }

    // An empty cached list counts as a miss. Only a non-empty cache returns early, and then no
    // fetch happens.
    if (!cached.isNullOrEmpty()) {
        viewModel.uiState.c(Success(cached))
        return
    }

    // Loading is published only on a cache miss, so cached items appear without a progress state.
    viewModel.uiState.c(Loading)

    val result = withContext(Dispatchers.IO) { ContentFetchJob(contentKey, viewModel, categoryId) }
    val exception = result.exceptionOrNull()
    if (exception != null) {
        // Failure is shown only when the fallback is also null or empty.
        val fallback = withContext(Dispatchers.IO) { FallbackContentJob(contentKey, categoryId) }
        if (!fallback.isNullOrEmpty()) {
            viewModel.uiState.c(Success(fallback))
        } else {
            viewModel.uiState.c(Failure(exception.message ?: "Failed to load"))
        }
        return
    }
    val items = result.getOrThrow()
    // Saving finishes before Success is published, and an empty result is saved too.
    withContext(Dispatchers.IO) { SaveContentJob(categoryId, contentKey, items) }
    viewModel.uiState.c(Success(items))
}
