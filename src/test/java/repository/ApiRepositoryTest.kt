/*
 * Robolectric tests that drive AppServices.repository against TestServer, checking results through
 * the Result each suspending call returns (getOrThrow for success, exceptionOrNull for failure).
 * The companion starts the server once per class, before any test runs. @Before then calls
 * TestServer.useDevice(TestServer.DEVICE) ahead of every test, so a test that switches to the
 * expired or blocked device does not change the device the next test starts with.
 */
package repository

import ma.eur.player.AppServices
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import ma.eur.player.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    /**
     * This is a getter, not a stored field, so every use reads AppServices.repository again
     * instead of keeping the first instance.
     */
    private val repo get() = AppServices.repository

    @Before
    fun device() = TestServer.useDevice(TestServer.DEVICE)

    @Test
    fun playlistsAndContentOfTheDevice() = runBlocking {
        val playlists = repo.fetchPlaylists().getOrThrow()
        assertEquals(listOf("Home", "Travel"), playlists.map { it.name })
        val live = repo.fetchLive(1).getOrThrow()
        // Needs every live item to be of kind "live" and at least one of them to have an archive.
        assertTrue(live.all { it.kind == "live" } && live.any { it.tvArchive })
        assertTrue(repo.fetchMovies(1).getOrThrow().all { it.kind == "movie" })
        assertTrue(repo.fetchSeries(1).getOrThrow().all { it.kind == "series" })
        // Only substrings of the raw JSON text are checked here, not its parsed structure.
        assertTrue(repo.loadMovieInfo("201", 1).getOrThrow().contains("\"info\""))
        assertTrue(repo.loadSeriesInfo("301", 1).getOrThrow().contains("\"info\""))
        assertTrue(repo.fetchSeriesEpisodes("301", 1).getOrThrow().contains("play_url"))
    }

    @Test
    fun programmesStreamsAndMirrors() = runBlocking {
        val programmes = repo.loadProgrammes("news24.demo").getOrThrow()
        assertTrue(programmes.size in 2..20)
        val live = repo.resolveStream("101", "101", 0, 1).getOrThrow()
        assertTrue(live.url.endsWith("media/news24.wav"))
        assertTrue(live.alt!!.endsWith("media/news24-alt.wav"))
        // Ten minutes in the past, in epoch seconds; the archive URL must carry this exact value.
        val start = System.currentTimeMillis() / 1000 - 600
        assertTrue(repo.resolveArchive("101", start).getOrThrow().url.contains("/101/$start"))
        repo.prefetch()
        // After prefetch the mirror list must hold exactly the test server's base URL and nothing
        // else.
        assertEquals(listOf(TestServer.server.baseUrl()), repo.mirrors)
    }

    @Test
    fun aCancelledCallStopsInsteadOfReturningAFailure() = runBlocking {
        var wentOn = false
        // The child coroutine shares runBlocking's single thread, so it cannot start until the
        // parent suspends.
        val call = launch { repo.fetchPlaylists(); wentOn = true }
        // Lets the child start and suspend inside fetchPlaylists.
        yield()
        call.cancelAndJoin()
        // wentOn stays false only if fetchPlaylists passes the cancellation on, rather than
        // wrapping it in a failed Result that would let the next statement run.
        assertFalse(wentOn)
    }

    @Test
    fun failuresBecomeApiExceptionsWithTheUsersMessage() = runBlocking {
        assertEquals("Device not activated.", repo.activate().exceptionOrNull()!!.message)
        // A refused activation must leave no device key stored.
        assertFalse(AppServices.deviceStore.hasDeviceKey())
        assertEquals("Request failed (HTTP 404).", repo.fetchLive(99).exceptionOrNull()!!.message)
        TestServer.useDevice(TestServer.EXPIRED_DEVICE)
        assertEquals("Subscription expired.", repo.fetchPlaylists().exceptionOrNull()!!.message)
        TestServer.useDevice(TestServer.BLOCKED_DEVICE)
        assertEquals("Device blocked.", repo.fetchPlaylists().exceptionOrNull()!!.message)
        // A second repository with its own base URL; whatever fails there must still arrive as
        // errors.ApiException, not as a raw exception.
        val offline = ApiRepository(AppServices.deviceStore, "http://127.0.0.1:9/")
        assertTrue(offline.fetchPlaylists().exceptionOrNull() is errors.ApiException)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }
}
