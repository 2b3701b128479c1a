/*
 * Robolectric tests for the series detail screen, which is started with "id", "playlist" and an
 * optional "name" extra and loads the episodes from the local TestServer. The seasons fill a
 * spinner and the selected season's episodes fill the adapter, so the tests poll until both are
 * populated before asserting. They also check playing an episode, the empty and failed loads, the
 * fallback title and the toolbar back button.
 */
package ma.eur.player.ui.series

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import ma.eur.player.TestServer
import ma.eur.player.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The series screen as the browse screen starts it: extras id, name and playlist. */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailScreenTest {
    /**
     * Starts the shared TestServer once for the class, before any screen asks it for episodes.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    @Before
    fun device() = TestServer.useDevice(TestServer.DEVICE)

    /**
     * The name extra is left out when null, so the screen's fallback title can be tested.
     */
    private fun open(id: String, name: String?): SeriesDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailActivity::class.java)
            .putExtra("id", id).putExtra("playlist", 1L)
        if (name != null) intent.putExtra("name", name)
        return Robolectric.buildActivity(SeriesDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun episodesLoadBySeasonAndTheSpinnerPicksOne() {
        val a = open("301", "City Detectives")
        val b = a.binding
        assertEquals("City Detectives", b.toolbar.title)
        // The spinner adapter and season 1's three episodes arrive with the server's answer, and
        // the progress bar is hidden once they do.
        TestServer.waitFor { b.seasonSpinner.adapter != null && a.adapter.currentList.size == 3 }
        assertEquals(View.GONE, b.progressBar.visibility)
        assertEquals(listOf("Season 1", "Season 2"), (0 until b.seasonSpinner.count).map { b.seasonSpinner.getItemAtPosition(it) })
        assertEquals("The First Case", a.adapter.currentList[0].title)

        // Choosing the second season reloads the list, which then holds that season's two
        // episodes.
        b.seasonSpinner.setSelection(1)
        TestServer.waitFor { a.adapter.currentList.size == 2 }
        assertEquals(listOf("Return", "Final Clue"), a.adapter.currentList.map { it.title })
    }

    @Test
    fun tappingAnEpisodePlaysIt() {
        val a = open("301", "City Detectives")
        TestServer.waitFor { a.adapter.currentList.size == 3 }
        // A holder is created and bound to the second episode by hand, because Robolectric doesn't
        // lay the list out; clicking it starts the player.
        val holder = a.adapter.createViewHolder(a.binding.episodeList, 0)
        a.adapter.bindViewHolder(holder, 1)
        holder.itemView.performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSeriesWithoutEpisodesToastsAndTheTitleFallsBack() {
        // Without a name the toolbar reads "Series", and series 303 has no episodes, so a toast
        // reports that.
        val a = open("303", null)
        assertEquals("Series", a.binding.toolbar.title)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "No episodes found" }
        assertEquals(View.GONE, a.binding.progressBar.visibility)
    }

    @Test
    fun aServerFailureToasts() {
        // For an unknown id the load fails with exactly one toast, an empty list and the progress
        // bar hidden.
        val a = open("999", "Missing")
        TestServer.waitFor { a.binding.progressBar.visibility == View.GONE }
        assertTrue(ShadowToast.shownToastCount() == 1)
        assertEquals(0, a.adapter.currentList.size)
    }

    @Test
    fun theToolbarBackCloses() {
        val a = open("302", "Toon Town Kids")
        val toolbar = a.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(a.isFinishing)
    }
}
