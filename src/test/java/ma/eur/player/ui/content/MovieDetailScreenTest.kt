/*
 * Robolectric tests for the movie detail screen, which reads its item, same-name variants and
 * playlist id from static pending fields on MovieDetailActivity rather than from the intent. Each
 * test fills those fields through open() and builds the activity with the local TestServer running
 * and the test device selected. The tests check the title, rating and plot, the server-supplied
 * meta line that arrives later, the favourite toggle, play and trailer launches, and closing. A
 * static field written by one test stays set for the next, so every test assigns all three fields
 * before it builds.
 */
package ma.eur.player.ui.content

import android.content.Intent
import android.widget.ImageView
import ma.eur.player.AppServices
import ma.eur.player.R
import ma.eur.player.TestServer
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The movie screen as the browse screen starts it: the pending item and its same-name variants. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailScreenTest {
    /**
     * Starts the shared TestServer once for the class, before any activity asks it for data.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    /**
     * Carries every optional field, so the title, "★ 7.4" rating and plot can be checked without
     * waiting on the server.
     */
    private val harbor4k = ContentItem(id = "201", name = "Harbor Lights 4K", group = "Drama", url = "http://127.0.0.1/h4k.wav",
        plot = "A lighthouse keeper finds a lost letter.", rating = "7.4", year = "2019", releaseDate = "2019-05-10", kind = "movie")
    private val harbor = ContentItem(id = "202", name = "Harbor Lights", group = "Drama", url = "http://127.0.0.1/h.wav", kind = "movie")

    /**
     * Selects the device before each test, because the screen's server calls answer for whichever
     * device is in use.
     */
    @Before
    fun device() = TestServer.useDevice(TestServer.DEVICE)

    /**
     * The pending fields must be set before setup(), since the activity reads them while it is
     * created; a null item makes the screen close at once.
     */
    private fun open(item: ContentItem?, variants: List<ContentItem> = emptyList()): MovieDetailActivity {
        MovieDetailActivity.pendingItem = item
        MovieDetailActivity.pendingList = variants
        MovieDetailActivity.pendingPlaylistId = 1
        return Robolectric.buildActivity(MovieDetailActivity::class.java).setup().get()
    }

    /**
     * Returns null when the screen started nothing, so the callers' !! fails the test rather than
     * passing quietly.
     */
    private fun started(a: MovieDetailActivity): Intent? = shadowOf(a).nextStartedActivity

    @Test
    fun withoutAPendingItemItCloses() {
        assertTrue(open(null).isFinishing)
    }

    @Test
    fun aRecreatedScreenKeepsItsItemAndPlaylist() {
        MovieDetailActivity.pendingItem = harbor4k
        MovieDetailActivity.pendingPlaylistId = 1
        val controller = Robolectric.buildActivity(MovieDetailActivity::class.java).setup()
        // As after the process ended: nothing is pending any more.
        MovieDetailActivity.pendingPlaylistId = 0
        val a = controller.recreate().get()
        assertFalse(a.isFinishing)
        assertEquals("Harbor Lights 4K", a.binding.titleText.text.toString())
        assertEquals(1L, a.playlistId)
    }

    @Test
    fun itShowsTheItemThenTheServerInfo() {
        val a = open(harbor4k)
        val b = a.binding
        assertEquals("Harbor Lights 4K", b.titleText.text.toString())
        assertEquals("★ 7.4", b.ratingText.text.toString())
        assertEquals("A lighthouse keeper finds a lost letter.", b.plotText.text.toString())
        // The meta line is filled in only when the server's answer arrives, so the test polls for
        // the director before it compares the whole line, whose parts are joined by "  ·  ".
        TestServer.waitFor { b.metaText.text.contains("Dir. L. Moreau") }
        assertEquals("Drama  ·  2019  ·  Drama  ·  Dir. L. Moreau  ·  01:52:00", b.metaText.text.toString())
    }

    @Test
    fun withoutAPlotItShowsTheNoDescriptionText() {
        val a = open(ContentItem(id = "205", name = "Midnight Files 18+", kind = "movie", url = "http://127.0.0.1/m.wav"))
        // Without a plot, the placeholder can appear only after the server lookup, so this waits
        // for it rather than asserting at once.
        TestServer.waitFor { a.binding.plotText.text.toString() == "No description available" }
    }

    @Test
    fun theFavouriteTogglesWithItsIcon() {
        val a = open(harbor4k)
        a.binding.favoriteIcon.performClick()
        assertTrue(AppServices.library.isFavorite("movie", "201"))
        // createdFromResId shows the icon was swapped to the filled star after the click.
        assertEquals(R.drawable.ic_star, shadowOf((a.binding.favoriteIcon as ImageView).drawable).createdFromResId)
    }

    @Test
    fun playStartsThePlayerAndRecordsTheStream() {
        val a = open(harbor4k, listOf(harbor4k, harbor))
        a.binding.watchButton.performClick()
        assertEquals(PlayerActivity::class.java.name, started(a)!!.component!!.className)
        // Play saves the chosen item's URL under "last_movie_url" in the library prefs; here that
        // is the 4K variant the screen opened with.
        assertEquals("http://127.0.0.1/h4k.wav", AppServices.library.prefs.getString("last_movie_url", null))
    }

    @Test
    fun aTrailerLinkInThePlotPlays() {
        // The trailer is a link found inside the plot text; the same tap on an item without one
        // shows a toast instead of starting anything.
        val a = open(harbor.copy(plot = "Watch https://www.youtube.com/watch?v=abc now"))
        a.binding.trailerButton.performClick()
        assertEquals(PlayerActivity::class.java.name, started(a)!!.component!!.className)

        val none = open(harbor)
        none.binding.trailerButton.performClick()
        assertEquals("No trailer available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backCloses() {
        val a = open(harbor)
        a.binding.backButton.performClick()
        assertTrue(a.isFinishing)
    }
}
