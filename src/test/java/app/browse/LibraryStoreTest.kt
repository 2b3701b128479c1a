/*
 * Checks the shared library store from AppServices: a favourite is keyed by kind and id and
 * toggled on and off, and each kind keeps its own capped recents list, newest first and without
 * duplicates.
 */
package app.browse

import ma.eur.player.AppServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryStoreTest {
    @Test
    fun favouritesToggleAndRecentsKeepNewestFirst() {
        val store = AppServices.library
        assertTrue(store.toggleFavorite("live", "101"))
        assertTrue(store.isFavorite("live", "101"))
        assertFalse(store.isFavorite("movie", "101"))
        assertEquals(setOf("live|101"), store.favorites())
        assertFalse(store.toggleFavorite("live", "101"))
        assertFalse(store.isFavorite("live", "101"))

        (1..60).forEach { store.addRecent("movie", "m$it") }
        // After sixty adds with a cap of 50, m10 has already dropped out, so adding it again puts
        // it at the front ahead of m60 and keeps the size at 50.
        store.addRecent("movie", "m10")
        val recent = store.recent("movie")
        assertEquals(50, recent.size)
        assertEquals(listOf("m10", "m60", "m59"), recent.take(3))
        assertEquals(1, recent.count { it == "m10" })
        assertTrue(store.recent("live").isEmpty())
    }
}
