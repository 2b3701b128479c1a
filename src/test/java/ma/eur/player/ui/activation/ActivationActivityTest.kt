/*
 * Drives ActivationActivity under Robolectric against the test server, which starts once per
 * class, with the device id set to TestServer.DEVICE before each test. The tests cover the jump to
 * MainActivity when a device key is stored, and the device id shown along with the server's
 * refusal on launch and on Activate. They also cover the first-run policy dialog with both its
 * buttons, and the copy and link buttons. Server answers arrive later, so tests wait with
 * TestServer.waitFor. After dialog clicks, the main looper is idled before their effects are
 * checked.
 */
package ma.eur.player.ui.activation

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ma.eur.player.AppServices
import ma.eur.player.R
import ma.eur.player.TestServer
import ma.eur.player.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivationActivityTest {
    @Before
    fun device() = TestServer.useDevice(TestServer.DEVICE)

    private fun launch(): ActivationActivity {
        // Launching with the package's launch intent, as the home screen would.
        val intent = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("ma.eur.player")!!
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(ActivationActivity::class.java, intent).setup().get()
    }

    private fun ActivationActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun clip(a: ActivationActivity) =
        (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun aStoredDeviceKeyGoesOnToTheDashboard() {
        // A stored device key makes the activity skip activation: it finishes and starts
        // MainActivity.
        AppServices.deviceStore.prefs.edit().putString("device_key", "key-of-this-test").commit()
        val activity = launch()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun showsTheMacAndTheServersRefusalOfTheActivation() {
        val activity = launch()
        assertEquals(AppServices.deviceStore.getDeviceMac(), activity.findViewById<TextView>(R.id.macText).text.toString())
        val status = activity.findViewById<TextView>(R.id.infoText)
        // The server's refusal message must arrive on its own after launch, and only then is the
        // spinner checked as hidden.
        TestServer.waitFor { status.text.toString() == "Device not activated." }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)

        // Activate shows the spinner and the in-progress text at once. The server's refusal then
        // replaces the text, and no key is stored.
        activity.click(R.id.activateButton)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(activity.getString(R.string.activation_in_progress), status.text.toString())
        TestServer.waitFor { status.text.toString() == "Device not activated." }
        assertFalse(activity.isFinishing)
        assertFalse(AppServices.deviceStore.hasDeviceKey())
    }

    @Test
    fun policyDialogOnFirstRunOnly() {
        launch()
        val policy = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog can only be closed through its buttons.
        assertFalse(shadowOf(policy).isCancelable)
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the click before the pref is read.
        ShadowLooper.idleMainLooper()
        assertTrue(AppServices.deviceStore.prefs.getBoolean("accepted_policy", false))

        // reset forgets earlier dialogs, so a null here means no dialog was shown once the policy
        // had been accepted.
        ShadowDialog.reset()
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun privacyButtonRecordsAcceptanceAndOpensThePrivacyPage() {
        val activity = launch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(AppServices.deviceStore.prefs.getBoolean("accepted_policy", false))
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://app.example/privacy", page.dataString)
    }

    @Test
    fun copyMacCopyWebsiteAndUploadPage() {
        val activity = launch()
        activity.click(R.id.copyMacButton)
        assertEquals(AppServices.deviceStore.getDeviceMac(), clip(activity))
        assertEquals(activity.getString(R.string.copied_mac), ShadowToast.getTextOfLatestToast())

        activity.click(R.id.websiteLink)
        assertEquals(activity.getString(R.string.website_url), clip(activity))
        assertEquals(activity.getString(R.string.copied_url), ShadowToast.getTextOfLatestToast())

        activity.click(R.id.uploadButton)
        val upload = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, upload.action)
        // The device id is passed as the mac query parameter, URL-encoded so that each colon
        // becomes %3A.
        assertEquals("https://portal.example/upload?mac=02%3AAB%3ACD%3AEF%3A01%3A23", upload.dataString)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }
}
