package app.browse

import com.google.android.gms.internal.cast.o_2
import ma.eur.player.data.model.ContentItem

/**
 * Fetches the items of one category from the repository, chosen by [type]:
 * "live", "movie", anything else as series.
 */
 suspend fun ContentFetchJob(type: String, viewModel: ContentViewModel, categoryId: Long): Result<List<ContentItem>> {
    // Any type other than "live" or "movie", including an unknown or misspelled one, loads series
    // items.
    return when (type) {
        "live"  -> o_2.e.fetchLive(categoryId)
        "movie" -> o_2.e.fetchMovies(categoryId)
        else    -> o_2.e.fetchSeries(categoryId)
    }
}
