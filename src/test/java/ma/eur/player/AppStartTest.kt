/*
 * Checks that starting the app fills AppServices and that the repository shares the device store.
 * The device id must be a MAC-style string created once and saved under device_mac.
 */
package ma.eur.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appFillsAppServicesWithAStableMacLikeDeviceId() {
        assertTrue(RuntimeEnvironment.getApplication() is EurPlayerApp)
        listOf(AppServices.deviceStore, AppServices.repository, AppServices.library, AppServices.contentCache, AppServices.sessionManager).forEach { assertNotNull(it) }
        assertTrue(AppServices.repository.store === AppServices.deviceStore)

        val mac = AppServices.deviceStore.getDeviceMac()
        // Six upper-case hex pairs joined by colons.
        assertTrue(mac, mac.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        // Unicast and locally administered.
        assertEquals(2, mac.substring(0, 2).toInt(16) and 3)
        // A second call returns the same value, which is also the one stored in prefs.
        assertEquals(mac, AppServices.deviceStore.getDeviceMac())
        assertEquals(mac, AppServices.deviceStore.prefs.getString("device_mac", null))
    }
}
