package app.browse

import com.google.android.gms.internal.cast.o_2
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
        val store = o_2.f
        assertTrue(store.J("live", "101"))
        assertTrue(store.B("live", "101"))
        assertFalse(store.B("movie", "101"))
        assertEquals(setOf("live|101"), store.v())
        assertFalse(store.J("live", "101"))
        assertFalse(store.B("live", "101"))

        (1..60).forEach { store.o("movie", "m$it") }
        store.o("movie", "m10")
        val recent = store.G("movie")
        assertEquals(50, recent.size)
        assertEquals(listOf("m10", "m60", "m59"), recent.take(3))
        assertEquals(1, recent.count { it == "m10" })
        assertTrue(store.G("live").isEmpty())
    }
}
