package app.browse

import ma.eur.player.AppServices
import ma.eur.player.data.model.ContentItem

/**
 * Fetches the items of one playlist from the repository, chosen by [kind]:
 * "live", "movie", anything else as series.
 */
 suspend fun ContentFetchJob(kind: String, viewModel: ContentViewModel, playlistId: Long): Result<List<ContentItem>> {
    // Any kind other than "live" or "movie", including an unknown or misspelled one, loads series
    // items.
    return when (kind) {
        "live"  -> AppServices.repository.fetchLive(playlistId)
        "movie" -> AppServices.repository.fetchMovies(playlistId)
        else    -> AppServices.repository.fetchSeries(playlistId)
    }
}
