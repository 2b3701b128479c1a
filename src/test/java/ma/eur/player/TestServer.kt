/*
 * Starts one ServerStandIn per JVM on a free port and sets the app's API URL property to its base
 * URL. This has to happen before the app is created. Tests then choose the device id with
 * useDevice and wait for results with waitFor, which runs the main looper so that callbacks posted
 * from request threads get delivered.
 */
package ma.eur.player

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.ServerStandIn
import java.time.Duration

/** The server stand-in for the app's tests: one per test JVM, the app pointed at it. */
object TestServer {
    const val DEVICE = "02:AB:CD:EF:01:23"
    const val DEVICE_WITHOUT_PLAYLISTS = "02:AB:CD:EF:0A:BC"
    const val EXPIRED_DEVICE = "02:AB:CD:EF:04:56"
    const val BLOCKED_DEVICE = "02:AB:CD:EF:07:89"

    val server: ServerStandIn by lazy {
        // Port 0 lets the system pick a free port, and the lazy delegate makes this run once.
        ServerStandIn.start(0).also { System.setProperty(EurPlayerApp.API_URL_PROPERTY, it.baseUrl()) }
    }

    /** Starts the stand-in (once) before the app is created; call it from a @BeforeClass. */
    @JvmStatic
    fun start() {
        // Reading the property is enough to trigger the lazy start.
        server
    }

    /** Makes the created app's device the given one. */
    @JvmStatic
    fun useDevice(mac: String) {
        // commit writes synchronously, so the id is in place before the test's next step.
        AppServices.deviceStore.prefs.edit().putString("device_mac", mac).commit()
    }

    /** Runs the main looper until [done] holds (the app's requests to the stand-in run on other threads). */
    @JvmStatic
    fun waitFor(done: () -> Boolean) {
        // Fails with IllegalStateException after 10 s. Each round idles the main looper for 50 ms
        // and then sleeps 20 ms of real time so the request threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
