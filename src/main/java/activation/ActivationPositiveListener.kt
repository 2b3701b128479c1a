/*
 * Stores the accepted flag in the device store's preferences when the policy dialog's accept
 * button is pressed; apply saves it to disk in the background.
 */
package activation

import android.content.DialogInterface
import ma.eur.player.AppServices

/** The policy dialog's accept button: the policy counts as accepted from now on. */
class ActivationPositiveListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppServices.deviceStore.prefs.edit().putBoolean("accepted_policy", true).apply()
    }
}
