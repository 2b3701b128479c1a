/*
 * Robolectric tests of the browse screen that drive ContentActivity against TestServer, which
 * starts once per class while each test selects the standard device first. open builds the
 * activity with its intent extras and, unless told not to, waits until the fragment has selected
 * an item. The helpers bind single rows of the item list, read the next started activity and fill
 * in the PIN dialog. Tests read the fragment's own state (allItems, liveItems, categoryAdapter,
 * selectedItem, player) and the shared AppServices stores, so prefs and caches written in one step
 * shape what the next open sees.
 */
package app.browse

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ma.eur.player.AppServices
import ma.eur.player.R
import ma.eur.player.TestServer
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.content.ContentActivity
import ma.eur.player.ui.content.MovieDetailActivity
import ma.eur.player.ui.player.PlayerActivity
import ma.eur.player.ui.series.SeriesDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The browse screen as MainActivity opens it: ContentActivity with kind, playlist, title and mode. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    private lateinit var activity: ContentActivity
    private lateinit var controller: ActivityController<ContentActivity>

    @Before
    fun device() = TestServer.useDevice(TestServer.DEVICE)

    /**
     * Each call replaces controller and activity, so later helpers see the newest screen. Pass
     * waitForItems false where no item may ever be selected, such as a failing or empty list.
     */
    private fun open(kind: String, playlist: Long = 1, mode: String = "", waitForItems: Boolean = true): BrowseFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java)
            .putExtra("kind", kind).putExtra("playlist", playlist).putExtra("title", "Browse $kind").putExtra("mode", mode)
        controller = Robolectric.buildActivity(ContentActivity::class.java, intent).setup()
        activity = controller.get()
        // Looked up after setup(), so the fragment is already attached to R.id.container.
        val f = activity.supportFragmentManager.findFragmentById(R.id.container) as BrowseFragment
        if (waitForItems) TestServer.waitFor { f.selectedItem != null }
        return f
    }

    /**
     * Advances the main looper's clock by ms; with 0 it runs only work that is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun names(items: List<ContentItem>) = items.map { it.name }

    /** A bound row of the item list for [name], as the RecyclerView would show it. */
    private fun row(f: BrowseFragment, name: String): View {
        val adapter = f.channelsAdapter
        // Binds outside the RecyclerView's own layout, so any row can be checked, even one that is
        // off screen.
        val holder = adapter.createViewHolder(f.binding!!.channelList, 0)
        adapter.bindViewHolder(holder, adapter.currentList.indexOfFirst { it.name == name })
        return holder.itemView
    }

    /**
     * Robolectric hands each started intent out once, so repeated calls return the next one and
     * null when none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity

    private fun pinDialog(pin: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search for the first EditText anywhere in the dialog's views.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText(pin)
        // The positive button confirms the entry; idle then runs the click's posted work before
        // the caller checks toasts or started activities.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun liveItemsLoadIntoCategoriesWithCountsRowsAndCache() {
        val f = open("live")
        assertEquals("Browse live", activity.binding.toolbar.title)
        // Nine is the number of live items TestServer serves for playlist 1.
        assertEquals(9, f.allItems.size)
        // The first four entries are fixed shortcuts, then All, then the groups, so Kids appears
        // both as a shortcut and as a group.
        assertEquals(
            listOf("Favourites", "Recently watched", "Catch-up", "Kids", "All", "Adult", "Kids", "Movies", "Music", "News", "Sports"),
            f.categoryAdapter.currentList
        )
        // counts maps a category name to its number of items.
        assertEquals(9, f.categoryAdapter.counts["All"])
        assertEquals(3, f.categoryAdapter.counts["Catch-up"])
        assertEquals(2, f.categoryAdapter.counts["News"])
        assertEquals("All", f.categoryAdapter.selectedName)
        // After loading, the list is cached under playlist 1 and kind live.
        assertEquals(9, AppServices.contentCache.get(1, "live")!!.size)
        // Live rows: badge from the name, favourite star.
        val sport = row(f, "Sport 1 FHD")
        // The badge comes from the channel name: a name with FHD shows HD.
        assertEquals("HD", sport.findViewById<TextView>(R.id.badge).text.toString())
        // A name without a quality marker hides the badge.
        assertEquals(View.GONE, row(f, "News 24").findViewById<TextView>(R.id.badge).visibility)
        assertEquals(R.drawable.ic_star_outline, shadowOf(row(f, "News 24").findViewById<android.widget.ImageView>(R.id.favoriteIcon).drawable).createdFromResId)
    }

    @Test
    fun cachedItemsComeFirstAndSwipeRefreshAsksTheServer() {
        // A cached list is shown before any request, so the fragment starts with this single item.
        AppServices.contentCache.put(1, "live", listOf(ContentItem(id = "900", name = "Cached One", kind = "live")))
        val f = open("live")
        assertEquals(listOf("Cached One"), names(f.allItems))
        // The refresh listener is a private field of SwipeRefreshLayout, so reflection fetches it
        // and calls it as a swipe would.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(f.binding!!.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh replaces the cached item with the server's nine.
        TestServer.waitFor { f.allItems.size == 9 }
    }

    @Test
    fun aFailureFallsBackToAStaleCacheElseShowsTheError() {
        // No item is ever selected on this playlist, so open must not wait for one.
        val f = open("live", playlist = 99, waitForItems = false)
        TestServer.waitFor { f.binding!!.messageLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, f.binding!!.loadingView.visibility)
        assertTrue(f.binding!!.messageText.text.isNotBlank())

        // Clearing the in-memory entries and setting the file's modification time to the epoch
        // leaves only an old file for playlist 98.
        AppServices.contentCache.put(98, "live", listOf(ContentItem(id = "901", name = "Old One", kind = "live")))
        AppServices.contentCache.entries.clear()
        AppServices.contentCache.fileFor(98, "live").setLastModified(0)
        // When loading playlist 98 fails, that stale file becomes the fallback list.
        val stale = open("live", playlist = 98)
        assertEquals(listOf("Old One"), names(stale.allItems))
    }

    @Test
    fun anEmptyListShowsTheEmptyNotice() {
        // Playlist 2 yields no series, so open cannot wait for a selection.
        val f = open("series", playlist = 2, waitForItems = false)
        // Also waits for the categories, so the notice checked is the empty-list one and not a
        // loading state.
        TestServer.waitFor { f.categoryAdapter.currentList.isNotEmpty() && f.binding!!.messageLayout.visibility == View.VISIBLE }
        assertEquals("Nothing to show here", f.binding!!.messageText.text.toString())
        assertTrue(f.allItems.isEmpty())
    }

    @Test
    fun theStartCategoryComesFromTheSavedOneOrTheMode() {
        // The category is saved per kind under browse_cat_<kind>, and a saved one wins over the
        // default All.
        AppServices.library.prefs.edit().putString("browse_cat_live", "News").commit()
        val saved = open("live")
        assertEquals("News", saved.categoryAdapter.selectedName)
        assertEquals(listOf("News 24", "World News"), names(saved.liveItems))

        // Playlist 2 has no kids channel: mode "kids" falls back to All.
        val kids = open("live", playlist = 2, mode = "kids")
        assertEquals("All", kids.category)
        // All shows both live channels of playlist 2.
        assertEquals(2, kids.liveItems.size)
    }

    @Test
    fun pickingACategoryHighlightsItAndFilters() {
        val f = open("live")
        val adapter = f.categoryAdapter
        // The click goes through a bound holder, as a tap on the category row would.
        val holder = adapter.createViewHolder(f.binding!!.categories, 0)
        adapter.bindViewHolder(holder, adapter.currentList.indexOf("Sports"))
        holder.itemView.performClick()
        // Filtering does not happen at once, so the test waits for the result.
        TestServer.waitFor { f.liveItems.size == 3 }
        assertEquals("Sports", adapter.selectedName)
        assertEquals(listOf("Sport 1 FHD", "Sport 1 HD", "Sport 1 SD"), names(f.liveItems))

        // The Kids shortcut button also selects the Kids category.
        f.binding!!.kidsButton.performClick()
        TestServer.waitFor { f.liveItems.size == 1 }
        assertEquals("Kids", adapter.selectedName)
        assertEquals(listOf("Kids Toons"), names(f.liveItems))
    }

    @Test
    fun searchFiltersAsTypedByImeActionAndButtonAndClears() {
        val f = open("live")
        val ui = f.binding!!
        // Matching ignores case: SPORT finds the three Sport channels.
        ui.searchInput.setText("SPORT")
        // After 100 ms the filter has not yet applied, so all nine items still show; the filter
        // takes longer than that to follow typing.
        idle(100)
        assertEquals(9, f.liveItems.size)
        TestServer.waitFor { f.liveItems.size == 3 }
        assertEquals(View.VISIBLE, ui.clearSearchButton.visibility)

        ui.searchInput.requestFocus()
        // The text is replaced in place, then the search action applies it and takes the focus
        // away from the field.
        ui.searchInput.text.replace(0, ui.searchInput.length(), "news")
        ui.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestServer.waitFor { f.liveItems.size == 2 }
        assertEquals(listOf("News 24", "World News"), names(f.liveItems))
        assertFalse(ui.searchInput.hasFocus())

        ui.clearSearchButton.performClick()
        TestServer.waitFor { f.liveItems.size == 9 }
        assertEquals("", ui.searchInput.text.toString())

        // Setting query directly and pressing the search button also filters.
        f.query = "music"
        ui.searchButton.performClick()
        TestServer.waitFor { f.liveItems.size == 1 }
        assertEquals(listOf("Music Hits"), names(f.liveItems))
    }

    @Test
    fun theLastSelectedItemIsRestored() {
        // browse_id_<kind> holds the id to reselect; 104 is Sport 1 HD.
        AppServices.library.prefs.edit().putString("browse_id_live", "104").commit()
        val f = open("live")
        assertEquals("104", f.selectedItem!!.id)
        assertEquals("Sport 1 HD", f.binding!!.titleText.text.toString())
    }

    @Test
    fun movieDetailsShowMetaCastRelatedPostersAndServerInfo() {
        AppServices.library.prefs.edit().putString("browse_id_movie", "202").commit()
        // Movies use a grid and show the saved movie's title and plot at once; the meta line and
        // the related strip fill in after the info reply.
        val f = open("movie")
        val ui = f.binding!!
        assertTrue(ui.channelList.layoutManager is GridLayoutManager)
        assertEquals("Harbor Lights", ui.titleText.text.toString())
        assertEquals("A lighthouse keeper finds a lost letter.", ui.plotText.text.toString())
        TestServer.waitFor { ui.movieMeta.text.contains("Dir. L. Moreau") }
        val strip = ui.relatedStrip
        // The chips are the cast names as TextViews; the strip's third child is the poster, which
        // is not a TextView.
        val chips = (0 until strip.childCount).mapNotNull { (strip.getChildAt(it) as? TextView)?.text?.toString() }
        assertEquals(listOf("Ana Ruiz", "Tom Berg"), chips)
        // One related poster: the other Drama title with a logo.
        assertEquals(3, strip.childCount)
        // The message argument prints the actual text if the prefix does not match.
        assertTrue(ui.movieMeta.text.toString(), ui.movieMeta.text.startsWith("Drama  ·  2019"))
        assertEquals("Watch movie", ui.playPreview.text.toString())
    }

    @Test
    fun liveDetailsShowNowAndNextAndTheMutedPreviewHasItsControls() {
        val f = open("live")
        val ui = f.binding!!
        // Robolectric runs queued work between the lifecycle steps of setup(), so a fast list can
        // be selected before onResume, which stops any preview; selecting the item again, as a
        // user does, starts it.
        f.showDetails(f.selectedItem!!)
        // Waits for the programme reply that fills the now and next line.
        TestServer.waitFor { ui.currentProgramme.visibility == View.VISIBLE }
        assertTrue(ui.currentProgramme.text.toString(), ui.currentProgramme.text.matches(Regex("Now: .+\nNext: .+")))
        assertNotNull(f.programme)

        val player = f.player!!
        // The preview starts muted.
        assertEquals(0f, player.volume)
        assertEquals(View.VISIBLE, ui.preview.visibility)
        ui.playPauseButton.performClick()
        // Play/pause clears playWhenReady and switches the label to Play.
        assertFalse(player.playWhenReady)
        assertEquals("Play", ui.playPauseButton.text.toString())
        ui.muteButton.performClick()
        assertEquals(1f, player.volume)
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast())
        // Next moves the selection to the following channel, 102.
        ui.nextButton.performClick()
        assertEquals("102", f.selectedItem!!.id)
        ui.stopButton.performClick()
        // Stop releases the player and hides the preview.
        assertNull(f.player)
        assertEquals(View.GONE, ui.preview.visibility)
        // Leaving the screen stops the preview too.
        f.showDetails(f.selectedItem!!)
        assertNotNull(f.player)
        // Pausing the activity also releases the player.
        controller.pause()
        assertNull(f.player)
    }

    @Test
    fun favouritesToggleFromThePanelAndFromARow() {
        val f = open("live")
        // The panel's star marks the selected item, 101, as a favourite.
        f.binding!!.favoriteButton.performClick()
        assertTrue(AppServices.library.isFavorite("live", "101"))
        assertEquals(R.drawable.ic_star, shadowOf(f.binding!!.favoriteButton.drawable).createdFromResId)
        // The Favourites shortcut lists only favourite items.
        f.binding!!.favoritesButton.performClick()
        TestServer.waitFor { f.liveItems.size == 1 }
        assertEquals(listOf("News 24"), names(f.liveItems))

        val star = row(f, "News 24").findViewById<android.widget.ImageView>(R.id.favoriteIcon)
        // The row's star toggles the same stored state back off.
        star.performClick()
        assertFalse(AppServices.library.isFavorite("live", "101"))
        assertEquals(R.drawable.ic_star_outline, shadowOf(star.drawable).createdFromResId)
    }

    @Test
    fun aLiveChannelPlaysAndIsRecordedAsRecentlyWatched() {
        val f = open("live")
        // Playing a channel records its id in the live recents.
        row(f, "Sport 1 HD").performClick()
        assertEquals(PlayerActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(listOf("104"), AppServices.library.recent("live"))
        f.binding!!.recentButton.performClick()
        TestServer.waitFor { f.liveItems.size == 1 }
        assertEquals(listOf("Sport 1 HD"), names(f.liveItems))

        // A channel without same-name variants plays the filtered list, with its alternate URL.
        f.binding!!.allButton.performClick()
        TestServer.waitFor { f.liveItems.size == 9 }
        row(f, "News 24").performClick()
        assertEquals(PlayerActivity::class.java.name, nextStarted()!!.component!!.className)
        // The alternate URL is kept under last_live_url_alt.
        assertTrue(AppServices.library.prefs.getString("last_live_url_alt", null)!!.endsWith("media/news24-alt.wav"))
    }

    @Test
    fun aMovieOpensItsDetailScreenWithItsSameNameVariants() {
        val f = open("movie")
        // The detail screen gets its data through static fields, not extras: the tapped item
        // (201), its same-name variants (201 and 202) and the playlist.
        row(f, "Harbor Lights 4K").performClick()
        assertEquals(MovieDetailActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals("201", MovieDetailActivity.pendingItem!!.id)
        assertEquals(listOf("201", "202"), MovieDetailActivity.pendingList.map { it.id })
        assertEquals(1L, MovieDetailActivity.pendingPlaylistId)
    }

    @Test
    fun aSeriesOpensTheSeriesScreen() {
        val f = open("series")
        row(f, "City Detectives").performClick()
        val started = nextStarted()!!
        assertEquals(SeriesDetailActivity::class.java.name, started.component!!.className)
        // A series goes through intent extras instead: id, name and playlist.
        assertEquals("301", started.getStringExtra("id"))
        assertEquals("City Detectives", started.getStringExtra("name"))
        assertEquals(1L, started.getLongExtra("playlist", 0))
        assertEquals(listOf("301"), AppServices.library.recent("series"))
    }

    @Test
    fun adultItemsNeedThePinWhichTheFirstEntryCreates() {
        val f = open("live")
        // An adult item asks for the PIN before anything starts.
        row(f, "Night Lounge").performClick()
        assertNull(nextStarted())
        // A PIN of fewer than 4 digits is refused with a toast, and nothing starts.
        pinDialog("12")
        assertEquals("The PIN must have at least 4 digits", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())

        row(f, "Night Lounge").performClick()
        // With no PIN saved, the first valid entry becomes the PIN, stored in the device prefs.
        pinDialog("1234")
        assertEquals(PlayerActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals("1234", AppServices.deviceStore.prefs.getString("adult_pin", null))

        // Unlocked for the run: no dialog; once locked again, a wrong PIN is refused.
        row(f, "Night Lounge").performClick()
        assertNotNull(nextStarted())
        // Clearing the flag locks adult items again but keeps the saved PIN.
        AppServices.deviceStore.adultUnlocked = false
        row(f, "Night Lounge").performClick()
        pinDialog("9999")
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
    }

    @Test
    fun theArchivePlaysFromTheCurrentProgramme() {
        val f = open("live")
        // The archive button shows for the selected channel, but it plays from the current
        // programme, so the test waits until one is loaded.
        assertEquals(View.VISIBLE, f.binding!!.archive.visibility)
        TestServer.waitFor { f.programme != null }
        f.binding!!.archive.performClick()
        var started: Intent? = null
        // The activity starts only after asynchronous work, so the test polls and keeps the first
        // intent it gets.
        TestServer.waitFor { nextStarted()?.also { started = it } != null }
        assertEquals(PlayerActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun aTrailerlessItemToastsAndBackLeaves() {
        val f = open("movie")
        // The selected movie has no trailer, so the button only shows a toast.
        f.binding!!.trailerButton.performClick()
        assertEquals("No trailer available", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        // Back finishes the activity.
        f.binding!!.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun kidsItemsAreFoundByGroupOrNameMarkers() {
        // Each case builds a live item from a name and, optionally, a group.
        fun kids(name: String, group: String? = null) = BrowseFragment.isKidsItem(ContentItem(id = "1", name = name, group = group, kind = "live"))
        assertTrue(kids("Cartoon Island"))
        // A group name in non-Latin script also marks a kids item.
        assertTrue(kids("Canal", group = "أطفال"))
        // A name marker alone is enough, with no group.
        assertTrue(kids("Enfants TV"))
        // A news group and name do not count as kids.
        assertFalse(kids("News 24", group = "News"))
    }
}
