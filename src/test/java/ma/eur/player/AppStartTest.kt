package ma.eur.player

import com.google.android.gms.internal.cast.o_2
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
    fun appFillsTheHolderWithAStableMacLikeDeviceId() {
        assertTrue(RuntimeEnvironment.getApplication() is EurPlayerApp)
        listOf(o_2.d, o_2.e, o_2.f, o_2.h_2, o_2.j).forEach { assertNotNull(it) }
        assertTrue(o_2.e.store === o_2.d)

        val mac = o_2.d.getDeviceMac()
        assertTrue(mac, mac.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        // Unicast and locally administered.
        assertEquals(2, mac.substring(0, 2).toInt(16) and 3)
        assertEquals(mac, o_2.d.getDeviceMac())
        assertEquals(mac, o_2.d.prefs.getString("device_mac", null))
    }
}
