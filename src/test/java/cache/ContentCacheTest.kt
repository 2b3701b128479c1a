/*
 * Tests the shared ContentCache, which keeps each list in memory and in one file per playlist id
 * and kind. get reads the file only while it is younger than TTL_MS, whereas load reads it at any
 * age. clear removes both. With local storage turned off, lists stay in memory only.
 */
package cache

import ma.eur.player.AppServices
import ma.eur.player.data.model.ContentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentCacheTest {
    private val items = listOf(ContentItem(id = "1", name = "News", kind = "live", tvArchive = true))

    @Test
    fun savedListsComeBackFromFilesWhileFresh() {
        val cache = AppServices.contentCache
        cache.put(7, "live", items)
        // A length above two shows the list's content reached the file.
        assertTrue(cache.fileFor(7, "live").length() > 2)
        assertTrue(cache.isFresh(7, "live"))
        // Emptying the in-memory entries makes get read the list back from the file.
        cache.entries.clear()
        assertEquals(items, cache.get(7, "live"))

        cache.entries.clear()
        // Back-dating the file one second past TTL_MS makes it stale: get returns null, while load
        // still reads it.
        cache.fileFor(7, "live").setLastModified(System.currentTimeMillis() - ContentCache.TTL_MS - 1000)
        assertFalse(cache.isFresh(7, "live"))
        assertNull(cache.get(7, "live"))
        assertEquals(items, cache.load(7, "live"))

        cache.clear()
        assertNull(cache.load(7, "live"))
        assertFalse(cache.fileFor(7, "live").exists())
    }

    @Test
    fun nothingIsWrittenWithoutLocalStorage() {
        // With allow_local_storage false, put keeps the list in memory only, and remove drops it
        // from there.
        AppServices.deviceStore.prefs.edit().putBoolean("allow_local_storage", false).commit()
        AppServices.contentCache.put(7, "movie", items)
        assertFalse(AppServices.contentCache.fileFor(7, "movie").exists())
        assertEquals(items, AppServices.contentCache.get(7, "movie"))
        AppServices.contentCache.remove(7, "movie")
        assertNull(AppServices.contentCache.get(7, "movie"))
    }
}
