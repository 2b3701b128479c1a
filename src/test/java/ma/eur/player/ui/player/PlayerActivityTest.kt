/*
 * Robolectric tests for the video player activity, launched the way the app launches it, through
 * PlayerActivity.open or openPlaylist from a plain launcher activity. Stream URLs point at a local
 * socket that accepts connections and never replies, so the real player stays loading and the
 * tests drive behaviour by calling a PlayerEventListener built on the current player by hand. The
 * main looper's clock is advanced with idle() to run delayed work such as retries and the
 * slow-buffering check. The tests cover titles, playlist navigation, the buffering indicator,
 * quality ranking and the one-time step down to a lower variant, the alternate URL and retry
 * sequence, and the quality, lock, resize, close and cast controls; each test's activity is
 * destroyed afterwards through the stored controller.
 */
package ma.eur.player.ui.player

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import app.player.ui.PlayerEventListener
import app.player.ui.PlaylistEntry
import app.session.SessionPollJob
import com.google.android.gms.cast.framework.CastContext
import ma.eur.player.AppServices
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    companion object {
        // Streams come from a socket that takes connections and never answers, so the real player
        // stays loading and only the errors a test hands to the listener drive the retries.
        private lateinit var silent: ServerSocket
        private lateinit var base: String

        @BeforeClass @JvmStatic
        fun openSilentServer() {
            // Port 0 takes any free port on the loopback address, and base records the port the
            // streams then use.
            silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
            base = "http://127.0.0.1:${silent.localPort}"
            // Every connection is taken and held, so none is refused or reset however many the
            // players open.
            thread(isDaemon = true) {
                // Accepted sockets are kept in this list and are never read or closed, so each
                // player's request simply hangs.
                val held = mutableListOf<Socket>()
                // After close(), accept() throws; runCatching absorbs that and the isClosed check
                // ends the loop.
                while (!silent.isClosed) runCatching { held += silent.accept() }
            }
        }

        @AfterClass @JvmStatic
        fun closeSilentServer() = silent.close()
    }

    /**
     * Kept so that destroy() can tear the player down; a test that destroys the activity itself
     * sets it back to null.
     */
    private var controller: ActivityController<PlayerActivity>? = null

    @After
    fun destroy() {
        // Pausing, stopping and destroying in order runs the activity's normal shutdown, so
        // players from one test don't keep running into the next.
        controller?.pause()?.stop()?.destroy()
    }

    /** Runs [starter] from a launching activity and starts the PlayerActivity it asked for. */
    private fun launch(starter: (Context) -> Unit): PlayerActivity {
        // The launcher is only a Context for the starter, so the test checks and replays the exact
        // intent the app builds.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        starter(launcher)
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /**
     * Spaces in the title become hyphens in the path, so "Sport 1 SD" plays from
     * "$base/Sport-1-SD.ts", and every entry has a distinct URL.
     */
    private fun entry(title: String, path: String = title.replace(' ', '-')) = PlaylistEntry("$base/$path.ts", title, null)

    /**
     * A listener built on the activity's current player stands in for the real player's callbacks;
     * after a player is replaced, a new one has to be made.
     */
    private fun listener(a: PlayerActivity) = PlayerEventListener(a, a.player!!)

    private fun error(code: Int) = PlaybackException("test", null, code)

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun playingUrl(a: PlayerActivity) = a.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test
    fun playsOneUrlWithItsTitle() {
        val url = "$base/live/news24.ts"
        val a = launch { PlayerActivity.open(it, url, "News 24", "$base/live/news24-alt.ts") }
        assertEquals(url, a.url)
        assertEquals("$base/live/news24-alt.ts", a.altUrl)
        assertEquals(url, playingUrl(a))
        assertTrue(a.player!!.playWhenReady)
        assertSame(a.player, a.binding.playerView.player)
        assertEquals("News 24", a.binding.titleView.text.toString())
        // One entry: no previous/next; the cast stand-in finds no devices: no cast button.
        assertEquals(View.GONE, a.binding.navigationBar.visibility)
        assertFalse(a.castAvailable)
        assertEquals(View.GONE, a.binding.castButton.visibility)
    }

    @Test
    fun playsAPlaylistFromTheGivenIndex() {
        val list = listOf(entry("One"), entry("Two"), entry("Three"))
        val a = launch { PlayerActivity.openPlaylist(it, list, 1) }
        // Index 1 is the second entry, so "Two" plays and the navigation bar shows because the
        // list has more than one entry.
        assertEquals(list[1].url, playingUrl(a))
        assertEquals("Two", a.binding.titleView.text.toString())
        assertEquals(View.VISIBLE, a.binding.navigationBar.visibility)
    }

    @Test
    fun previousNextWrapAndTheEndAdvances() {
        val list = listOf(entry("One"), entry("Two"), entry("Three"))
        val a = launch { PlayerActivity.openPlaylist(it, list, 2) }
        // Starting at the last index, next wraps around to the first entry and previous wraps
        // back; the end of a stream advances the same way, landing on index 0.
        a.binding.nextButton.performClick()
        assertEquals(list[0].url, playingUrl(a))
        assertEquals("One", a.binding.titleView.text.toString())
        a.binding.previousButton.performClick()
        assertEquals(list[2].url, playingUrl(a))
        listener(a).onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals(list[0].url, playingUrl(a))
        assertEquals(0, a.index)
    }

    @Test
    fun loadingIndicatorShowsOnlyWhileBuffering() {
        val a = launch { PlayerActivity.open(it, "$base/live/a.ts", "A", null) }
        val l = listener(a)
        l.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertEquals(View.VISIBLE, a.binding.loadingIndicator.visibility)
        l.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(View.GONE, a.binding.loadingIndicator.visibility)
    }

    @Test
    fun qualityRanksOrderTheLabelsOfTitles() {
        // The ranks are SD 1, 720p and HD 2, FHD and 1080 3, 4K and UHD 4, and 8K 5.
        val ranks = listOf("Sport SD", "Sport 720p", "Sport HD", "Sport FHD", "Sport 1080", "Sport 4K", "Sport UHD", "Sport 8K")
            .map { PlayerActivity.qualityRank(PlayerActivity.qualityLabel(it)) }
        assertEquals(listOf(1, 2, 2, 3, 3, 4, 4, 5), ranks)
        // No tag (nor a tag inside a word, nor no title) ranks below every tag.
        assertEquals(0, PlayerActivity.qualityRank(PlayerActivity.qualityLabel("HDTV News")))
        assertEquals(0, PlayerActivity.qualityRank(PlayerActivity.qualityLabel(null)))
        // The label is the matched tag itself, taken from the title's words.
        assertEquals("FHD", PlayerActivity.qualityLabel("Sport 1 FHD"))
    }

    @Test
    fun slowBufferingStepsDownOnceToTheBestLowerVariantOfTheSameStream() {
        // A lower tag of another stream comes first, an equal and a higher rank are left out.
        val list = listOf(entry("News HD"), entry("Sport 1 SD"), entry("Sport 1 FHD"), entry("Sport 1 HD"), entry("Sport 1 4K"), entry("Sport 1 1080p"))
        // Playback starts on "Sport 1 FHD" at rank 3; the lower variants of the same stream are SD
        // at rank 1 and HD at rank 2, so HD at index 3 is the best step down.
        val a = launch { PlayerActivity.openPlaylist(it, list, 2) }
        a.player!!.seekTo(4_000)
        val l = listener(a)
        l.onPlaybackStateChanged(Player.STATE_BUFFERING)
        // Buffering held for 5.5 s before READY counts as slow and triggers the switch.
        idle(5_500)
        l.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(list[3].url, a.url)
        assertEquals(list[3].url, playingUrl(a))
        assertEquals("Sport 1 HD", a.binding.titleView.text.toString())
        assertEquals(a.getString(0x7f120033), ShadowToast.getTextOfLatestToast())
        assertTrue(a.qualityAutoSwitched)

        // Only once.
        val l2 = listener(a)
        a.player!!.seekTo(4_000)
        l2.onPlaybackStateChanged(Player.STATE_BUFFERING)
        idle(6_000)
        l2.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(list[3].url, a.url)
    }

    @Test
    fun errorsTryTheAlternateThenFourDelayedRetriesThenShowTheError() {
        // The main URL has an .mp4 extension and the alternate none; both keep the token query
        // through every rewrite.
        val main = "$base/main/1234.mp4?token=t"
        val alt = "$base/live/1234?token=t"
        val a = launch { PlayerActivity.open(it, main, "Ch", alt) }
        val l = listener(a)
        val io = error(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)

        // The first error goes straight to the alternate URL, with no delay, and marks the screen
        // as retried.
        l.onPlayerError(io)
        assertEquals(alt, playingUrl(a))
        assertTrue(a.retried)

        // Retries 1 and 2 change the container (no extension: .ts; .ts: m3u8), keeping the query.
        val expected = listOf("$base/live/1234.ts?token=t", "$base/live/1234.m3u8?token=t",
            "$base/live/1234.m3u8?token=t", "$base/live/1234.m3u8?token=t")
        // Retry n waits 600 × n ms, so 600, 1200, 1800 and 2400 ms; the player object stays the
        // same until the delay has passed and is replaced after it.
        for ((i, url) in expected.withIndex()) {
            val before = a.player
            l.onPlayerError(io)
            assertEquals(i + 1, a.retryCount)
            assertEquals(url, a.url)
            // The real player's threads may move Robolectric's clock a little on their own, hence
            // the margin around each delay.
            idle(600L * (i + 1) - 300)
            assertSame("retry ${i + 1} waits", before, a.player)
            idle(300)
            assertNotSame(before, a.player)
            assertEquals(url, playingUrl(a))
        }

        val last = a.player
        // A fifth error after four retries builds no new player, even after 5 s; it shows the
        // error's code name in a toast and hides the loading indicator.
        l.onPlayerError(io)
        idle(5_000)
        assertSame(last, a.player)
        assertEquals("Playback error: ERROR_CODE_IO_BAD_HTTP_STATUS", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.binding.loadingIndicator.visibility)
    }

    @Test
    fun aPendingRetryIsDroppedWhenThePlayerCloses() {
        val a = launch { PlayerActivity.open(it, "$base/live/x.ts", "X", null) }
        // With no alternate URL the error leaves a delayed retry pending; destroying the activity
        // before it is due means that, once time passes, no player has been built again.
        listener(a).onPlayerError(error(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        controller!!.pause().stop().destroy()
        controller = null
        idle(1_000)
        assertEquals(null, a.player)
    }

    @Test
    fun qualityDialogListsTheVariantsAndPlaysTheChosenOne() {
        // Only the titles that are variants of the current stream are listed, so "News" is left
        // out; picking one plays it and clears the retried flag.
        val list = listOf(entry("Sport 1 FHD"), entry("News"), entry("Sport 1 SD"))
        val a = launch { PlayerActivity.openPlaylist(it, list, 0) }
        a.retried = true
        a.binding.qualityButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView
        assertEquals(listOf("Sport 1 FHD", "Sport 1 SD"), (0 until items.adapter.count).map { items.adapter.getItem(it).toString() })
        shadowOf(items).performItemClick(1)
        assertEquals(list[2].url, playingUrl(a))
        assertEquals("Sport 1 SD", a.binding.titleView.text.toString())
        assertFalse(a.retried)
    }

    @Test
    fun lockHidesTheControlsAndUnlockRestoresThem() {
        val a = launch { PlayerActivity.openPlaylist(it, listOf(entry("One"), entry("Two")), 0) }
        val b = a.binding
        val overlays = listOf(b.topBar, b.sideBar, b.navigationBar, b.bottomBar, b.titleView)
        // Locking hides every overlay and the player's own controls, while the lock button stays
        // visible so the controls can be unlocked; unlocking restores them, and the cast button
        // stays hidden because no device was found.
        b.lockButton.performClick()
        assertTrue(a.controlsLocked)
        overlays.forEach { assertEquals(View.GONE, it.visibility) }
        assertFalse(b.playerView.useController)
        assertEquals("Unlock controls", b.lockButton.contentDescription)
        assertEquals(View.VISIBLE, b.lockButton.visibility)

        b.lockButton.performClick()
        overlays.forEach { assertEquals(View.VISIBLE, it.visibility) }
        assertTrue(b.playerView.useController)
        assertEquals("Lock controls", b.lockButton.contentDescription)
        assertEquals(View.GONE, b.castButton.visibility)
    }

    @Test
    fun resizeCyclesThreeModesFromTheSavedOneAndSavesEach() {
        // With ZOOM saved, taps cycle FIT, FILL and back to ZOOM, and each mode is saved under
        // "player_resize_v2" as soon as it is chosen.
        AppServices.deviceStore.prefs.edit().putInt("player_resize_v2", AspectRatioFrameLayout.RESIZE_MODE_ZOOM).commit()
        val a = launch { PlayerActivity.open(it, "$base/a.ts", "A", null) }
        val view = a.binding.playerView
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
        val seen = (1..3).map {
            a.binding.resizeButton.performClick()
            assertEquals(view.resizeMode, AppServices.deviceStore.prefs.getInt("player_resize_v2", -1))
            view.resizeMode
        }
        assertEquals(listOf(AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM), seen)
    }

    @Test
    fun closeFinishes() {
        val a = launch { PlayerActivity.open(it, "$base/a.ts", "A", null) }
        a.binding.closeButton.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun castOptionsComeFromTheProviderTheManifestNamesAndNoSessionIsConnected() {
        val context = RuntimeEnvironment.getApplication()
        // The cast receiver id is read from the options provider that the manifest names.
        assertEquals("CC1AD845", CastContext.getSharedInstance(context).castOptions.receiverApplicationId)
        AppServices.sessionManager.connected = true
        // With no real cast session, one run of the poll job resets the manager's connected flag
        // to false.
        runBlocking { SessionPollJob(AppServices.sessionManager).run() }
        assertFalse(AppServices.sessionManager.connected)
    }
}
