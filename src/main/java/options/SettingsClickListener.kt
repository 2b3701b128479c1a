/*
 * Handles every settings button in one class, choosing the action by the kind fixed at
 * construction. Copy, back, support and refresh act at once. The account and log-out kinds only
 * open an AlertDialog whose positive button is handed to another listener class.
 */
package options

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.listeners.DialogClickListener
import app.listeners.PolicyDialogClickListener
import ma.eur.player.AppServices
import ma.eur.player.R
import ma.eur.player.ui.main.MainActivity
import ma.eur.player.ui.settings.SettingsActivity

/**
 * The settings buttons, by [kind]: 0 copy the device id, 1 back, 2 support page, 3 account (the
 * adult-content PIN), 4 refresh the content, 5 log out (close the app after a confirmation).
 */
class SettingsClickListener(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kinds outside 0 to 4 all fall to else and open the log-out confirmation, not just 5.
        when (kind) {
            0 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The device id goes to the clipboard as plain text labelled "Device id".
                clipboard.setPrimaryClip(ClipData.newPlainText("Device id", AppServices.deviceStore.getDeviceId()))
                Toast.makeText(activity, R.string.copied_mac, Toast.LENGTH_SHORT).show()
            }
            1 -> activity.finish()
            // runCatching swallows the ActivityNotFoundException that startActivity throws when
            // nothing can open the link, so the tap then does nothing.
            2 -> runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.support_url)))) }
            3 -> {
                val pin = EditText(activity).apply {
                    // The field takes digits only and shows them masked, like a password.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    setHint(R.string.settings_pin_hint)
                }
                // The EditText itself is handed to DialogClickListener; cancel has no listener and
                // only dismisses the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(R.string.settings_pin_title)
                    .setView(pin)
                    .setPositiveButton(R.string.ok, DialogClickListener(pin, activity, 0))
                    .setNegativeButton(R.string.btn_cancel, null)
                    .show()
            }
            4 -> {
                Toast.makeText(activity, R.string.clearing_cache, Toast.LENGTH_SHORT).show()
                // Empties the in-memory lists and deletes the cache files, so the restarted
                // MainActivity finds no cached list.
                AppServices.contentCache.clear()
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task,
                // and then this screen finishes too.
                activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                activity.finish()
            }
            else -> AlertDialog.Builder(activity)
                .setTitle(R.string.settings_logout)
                .setMessage(R.string.settings_logout_confirm)
                .setPositiveButton(R.string.btn_confirm, PolicyDialogClickListener(activity, 0))
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }
    }
}
