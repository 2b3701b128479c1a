package app.browse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the category list with its item counts.
 */
class CategoryListLoader(
    private val fragment: BrowseFragment,
) {
    suspend fun load() = with(fragment) {
        val categories = withContext(Dispatchers.IO) {
            // The result holds the category list, the per-category counts and the category to
            // select, in that order.
            @Suppress("UNCHECKED_CAST")
            CategoryBuilder(allItems, fragment, null).invokeSuspend(Unit) as Triple<List<String>, Map<String, Int>, String>
        }
        categoryAdapter.submitList(categories.first)
        categoryAdapter.counts = categories.second
        // Changing the counts alone does not trigger a list diff, so a full refresh is forced.
        categoryAdapter.notifyDataSetChanged()
        category = categories.third
        categoryAdapter.setSelectedName(category)
        // Items are filtered again right away once the new category is set.
        applyFilters(0L)
    }
}
