/*
 * Robolectric tests for the settings screen, each building a fresh SettingsActivity and checking
 * what it writes to AppServices.deviceStore prefs and AppServices.contentCache. Clicks and dialog
 * confirmations go through helpers that drain the main looper, so dialogs, toasts and started
 * activities can be checked right away. The tests cover the device id and clipboard copy, the
 * subscription and version texts, the local storage switch, the device type buttons, support and
 * back, the adult PIN dialog, refresh and logout.
 */
package ma.eur.player.ui.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ma.eur.player.AppServices
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import ma.eur.player.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Read on each use, so it always matches whatever device id the store holds at that moment.
     */
    private val mac get() = AppServices.deviceStore.getDeviceId()

    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Draining the looper after the click lets the caller check a dialog or toast at once.
     */
    private fun SettingsActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The positive button's handler runs, and the looper is drained so its result is visible.
     */
    private fun AlertDialog.confirm() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun deviceIdIsShownAndCopied() {
        val activity = start()
        assertEquals(activity.getString(R.string.settings_device_id, mac), activity.text(R.id.deviceIdText))
        activity.click(R.id.copyButton)
        // Copy puts the bare MAC on the clipboard as the first clip item, then toasts.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(mac, clip.getItemAt(0).text.toString())
        assertEquals(activity.getString(R.string.copied_mac), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun expiryVersionAndDetails() {
        // Without "app_expiry" the subscription line is empty and the version text ends with
        // "subscription: never".
        assertEquals("", start().text(R.id.subscriptionText))
        assertTrue(start().text(R.id.versionText).endsWith("subscription: never"))

        // An ISO value is shown as date and minutes, "2027-01-02 03:04", while the version text's
        // second line repeats the raw stored value.
        AppServices.deviceStore.prefs.edit().putString("app_expiry", "2027-01-02T03:04:05Z").commit()
        val activity = start()
        assertEquals("Subscription until 2027-01-02 03:04", activity.text(R.id.subscriptionText))
        assertEquals(
            "Version 9.4.0 · device $mac\nDevice $mac, subscription: 2027-01-02T03:04:05Z",
            activity.text(R.id.versionText),
        )
    }

    @Test
    fun turningLocalStorageOffClearsTheCache() {
        AppServices.contentCache.put(1, "live", listOf(ContentItem(id = "1", name = "News", kind = "live")))
        val switch = start().findViewById<SwitchMaterial>(R.id.localStorageSwitch)
        // The switch starts checked; turning it off saves false and empties the cache, and turning
        // it on again saves true, which the false default in the read proves was written.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(AppServices.deviceStore.prefs.getBoolean("allow_local_storage", true))
        assertNull(AppServices.contentCache.load(1, "live"))
        switch.performClick()
        assertTrue(AppServices.deviceStore.prefs.getBoolean("allow_local_storage", false))
    }

    @Test
    fun deviceTypeOverrideIsSavedAndHighlighted() {
        val activity = start()
        // The selected button uses colorOnSurface and the others colorTextSecondary, with Auto
        // selected until an override is saved.
        val selected = activity.getColor(R.color.colorOnSurface)
        val auto = activity.findViewById<MaterialButton>(R.id.deviceAutoButton)
        val tv = activity.findViewById<MaterialButton>(R.id.deviceTvButton)
        assertEquals(selected, auto.currentTextColor)
        activity.click(R.id.deviceTvButton)
        assertEquals("tv", AppServices.deviceStore.prefs.getString("device_type_override", null))
        assertEquals(selected, tv.currentTextColor)
        assertEquals(activity.getColor(R.color.colorTextSecondary), auto.currentTextColor)
    }

    @Test
    fun backAndSupport() {
        val activity = start()
        activity.click(R.id.supportButton)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(activity.getString(R.string.support_url), page.dataString)
        activity.click(R.id.backButton)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun accountSavesAnAdultPinOfFourDigitsOrMore() {
        val activity = start()
        activity.click(R.id.accountButton)
        val pin = findEditText(dialog())
        // " 12 " has only two digits once the spaces are left aside, so nothing is saved; "1234"
        // is saved and confirmed with a toast.
        pin.setText(" 12 ")
        dialog().confirm()
        assertNull(AppServices.deviceStore.prefs.getString("adult_pin", null))

        activity.click(R.id.accountButton)
        findEditText(dialog()).setText("1234")
        dialog().confirm()
        assertEquals("1234", AppServices.deviceStore.prefs.getString("adult_pin", null))
        assertEquals(activity.getString(R.string.pin_saved), ShadowToast.getTextOfLatestToast())
    }

    private fun findEditText(dialog: AlertDialog): EditText {
        fun find(view: View): EditText? = view as? EditText
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(dialog.window!!.decorView)!!
    }

    @Test
    fun refreshClearsTheCacheAndReloadsTheDashboard() {
        AppServices.contentCache.put(1, "live", listOf(ContentItem(id = "1", name = "News", kind = "live")))
        val activity = start()
        // Refresh clears the cache, then restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP set
        // and finishes this screen.
        activity.click(R.id.refreshButton)
        assertEquals(activity.getString(R.string.clearing_cache), ShadowToast.getTextOfLatestToast())
        assertNull(AppServices.contentCache.load(1, "live"))
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoutClosesTheAppAfterConfirming() {
        val activity = start()
        activity.click(R.id.logoutButton)
        // The first click only asks for confirmation; the screen finishes after the positive
        // button.
        assertFalse(activity.isFinishing)
        dialog().confirm()
        assertTrue(activity.isFinishing)
    }
}
