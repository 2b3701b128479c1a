/*
 * Robolectric tests for the dashboard activity, which loads the device's playlists from the local
 * TestServer, picks one and syncs its live, movie and series lists into AppServices.contentCache.
 * start() selects a device by MAC before it builds the activity, and loaded() also waits until
 * contentReady turns true. The tests cover the rendered status, info and expiry texts, reuse of
 * stale and fresh cache files, the activation panel for a device without playlists, a failed load,
 * the playlist chooser, gating of the content cards on sync, the menu cards and the cast warning
 * on resume. Cards are clicked through click(), which drains the main looper so that posted work
 * has run before the test asserts.
 */
package ma.eur.player.ui.main

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cache.ContentCache
import ma.eur.player.AppServices
import app.state.Loading
import ma.eur.player.R
import ma.eur.player.TestServer
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.content.ContentActivity
import ma.eur.player.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The MAC must be set before setup(), because the activity begins its load as it is created.
     */
    private fun start(mac: String = TestServer.DEVICE): MainActivity {
        TestServer.useDevice(mac)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idling the main looper runs the work the click posted, such as dialogs and toasts, before
     * the caller asserts.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * contentReady is set only when the sync has finished, so callers can go straight to the cards
     * and menus.
     */
    private fun loaded(mac: String = TestServer.DEVICE) = start(mac).also { a -> TestServer.waitFor { a.contentReady } }

    @Test
    fun playlistsLoadRenderAndTheContentSyncs() {
        val activity = start()
        TestServer.waitFor { activity.contentReady }
        assertEquals("Home", activity.selectedPlaylist!!.name)
        assertTrue(activity.text(R.id.statusText).contains("Home"))
        assertTrue(activity.text(R.id.infoText).startsWith("Device 02:AB:CD:EF:01:23 · expires 2031-12-31"))
        assertTrue(activity.text(R.id.expiryText).startsWith("Expiry: 2031-12-31  ·  "))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingPanel).visibility)
        // A finished sync leaves one in-memory entry per kind for playlist 1.
        listOf("live", "movie", "series").forEach { assertTrue(AppServices.contentCache.entries.containsKey(ContentCache.key(1, it))) }
        // renderState(Loading) replaces the status line with the plain loading string, dropping
        // the playlist name.
        activity.renderState(Loading)
        assertEquals(activity.getString(R.string.loading), activity.text(R.id.statusText))
    }

    @Test
    fun aStaleCacheFileIsFetchedAgainAndAFreshOneKept() {
        // Writes both kinds to disk, backdates only the live file to time zero and empties the
        // in-memory map, so loading has to decide from the files' ages.
        listOf("live", "movie").forEach { AppServices.contentCache.put(1, it, listOf(ContentItem(id = "9", name = "Old", kind = it))) }
        AppServices.contentCache.fileFor(1, "live").setLastModified(0)
        AppServices.contentCache.entries.clear()
        loaded()
        // The backdated live file was fetched again and lost "Old", while the fresh movie file was
        // kept as written.
        assertFalse(AppServices.contentCache.entries[ContentCache.key(1, "live")]!!.any { it.name == "Old" })
        assertEquals(listOf("Old"), AppServices.contentCache.entries[ContentCache.key(1, "movie")]!!.map { it.name })
    }

    @Test
    fun withoutPlaylistsTheActivationPanelShowsTheQrCodeAndTheMac() {
        val activity = start(TestServer.DEVICE_WITHOUT_PLAYLISTS)
        TestServer.waitFor { activity.findViewById<View>(R.id.activationLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.actionsLayout).visibility)
        assertTrue(activity.text(R.id.mainDeviceIdText).contains(TestServer.DEVICE_WITHOUT_PLAYLISTS))
        assertTrue(activity.text(R.id.activationHintText).contains("https://portal.example"))
        // A 480-pixel bitmap whose corner pixel is white and which has some black pixel on its
        // diagonal shows a code was drawn rather than an empty image.
        val qr = (activity.findViewById<ImageView>(R.id.qrCodeImage).drawable as BitmapDrawable).bitmap
        assertEquals(480, qr.width)
        assertTrue((0 until 480).any { qr.getPixel(it, it) == Color.BLACK })
        assertEquals(Color.WHITE, qr.getPixel(0, 0))

        // With no playlist, the content card and the playlist card each answer with a toast
        // instead of opening anything.
        activity.click(R.id.liveCard)
        assertEquals(activity.getString(R.string.main_no_playlist), ShadowToast.getTextOfLatestToast())
        activity.click(R.id.playlistCard)
        assertEquals(activity.getString(R.string.select_playlist_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedLoadShowsTheServersMessage() {
        val activity = start(TestServer.EXPIRED_DEVICE)
        // The expired device's load fails with the server's own message as a toast, and the status
        // line is left empty.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "Subscription expired." }
        assertEquals("", activity.text(R.id.statusText))
    }

    @Test
    fun choosingAPlaylistThatEndsWithinTwoDaysWarns() {
        val activity = loaded()
        activity.click(R.id.playlistCard)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The chooser lists both playlists with the current one, the first, checked; tapping the
        // second closes it and switches to "Travel".
        assertEquals(2, dialog.listView.count)
        assertEquals(0, dialog.listView.checkedItemPosition)
        shadowOf(dialog.listView).performItemClick(1)
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals("Travel", activity.selectedPlaylist!!.name)
        assertTrue(activity.text(R.id.statusText).contains("Travel"))

        // A reload keeps the chosen playlist, and its status line then shows the time remaining in
        // hours because the playlist ends within two days.
        activity.click(R.id.reloadButton)
        TestServer.waitFor { activity.text(R.id.statusText).contains("hours") }
        assertEquals("Travel", activity.selectedPlaylist!!.name)
    }

    @Test
    fun contentOpensOnlyOnceSynced() {
        val activity = start()
        TestServer.waitFor { activity.selectedPlaylist != null }
        // Before the sync a content card only toasts and starts no activity; afterwards it opens
        // ContentActivity with the kind, playlist id, title and an empty mode.
        activity.click(R.id.moviesCard)
        assertEquals(activity.getString(R.string.msg_loading_content), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        TestServer.waitFor { activity.contentReady }
        activity.click(R.id.seriesCard)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        assertEquals("series", intent.getStringExtra("kind"))
        assertEquals(1L, intent.getLongExtra("playlist", 0))
        assertEquals(activity.getString(R.string.category_series), intent.getStringExtra("title"))
        assertEquals("", intent.getStringExtra("mode"))
    }

    @Test
    fun deviceInfoSettingsClearCacheAndExit() {
        val activity = loaded()
        activity.click(R.id.deviceInfoCard)
        val info = ShadowDialog.getLatestDialog() as AlertDialog
        val message = info.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The device info message is built from the MAC, the "Trial" plan and the selected
        // playlist's name.
        assertEquals(activity.getString(R.string.device_info_format, TestServer.DEVICE, "Trial", "Home"), message)
        info.dismiss()

        activity.click(R.id.settingsCard)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.click(R.id.clearCacheCard)
        assertEquals(activity.getString(R.string.clearing_cache), ShadowToast.getTextOfLatestToast())
        // Right after the clear, the screen is never ready while the memory cache still has
        // entries and the live file is gone; the test then waits for the reload to finish.
        assertFalse(activity.contentReady && AppServices.contentCache.entries.isNotEmpty() && !AppServices.contentCache.fileFor(1, "live").exists())
        TestServer.waitFor { activity.contentReady }

        activity.click(R.id.exitCard)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resumingWithoutACastSessionWarns() {
        // With a session connected when the screen starts there is no warning; once the session
        // drops, pausing and resuming shows it.
        AppServices.sessionManager.connected = true
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val warning = controller.get().getString(R.string.main_cast_disconnect_warning)
        assertFalse(ShadowToast.showedToast(warning))
        AppServices.sessionManager.connected = false
        controller.pause().resume()
        assertTrue(ShadowToast.showedToast(warning))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }
}
