/*
 * Pushes every list emitted by the view model's filtered-items flow into the channel adapter until
 * cancelled.
 */
package app.browse

/**
 * Sets up ViewModel state collection.
 */
class StateCollector(
    private val fragment: BrowseFragment,
) {
    suspend fun collect(): Nothing = with(fragment) {
        viewModel.filteredItemsFlow.collect { items ->
            channelsAdapter.submitList(items)
        }
    }
}
