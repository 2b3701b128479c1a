package app.browse

import ma.eur.player.AppServices
import ma.eur.player.data.model.ContentItem

/**
 * Fetches the items of one category from the repository, chosen by [type]:
 * "live", "movie", anything else as series.
 */
 suspend fun ContentFetchJob(type: String, viewModel: ContentViewModel, categoryId: Long): Result<List<ContentItem>> {
    // Any type other than "live" or "movie", including an unknown or misspelled one, loads series
    // items.
    return when (type) {
        "live"  -> AppServices.repository.fetchLive(categoryId)
        "movie" -> AppServices.repository.fetchMovies(categoryId)
        else    -> AppServices.repository.fetchSeries(categoryId)
    }
}
