/*
 * Handles clicks on the activation screen's buttons. The action code is fixed for each listener
 * instance and picks one of four behaviours: copying the device MAC to the clipboard, restarting
 * activation, opening a browser page with the MAC as a query parameter, or copying the website URL
 * string resource.
 */
package activation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import ma.eur.player.AppServices
import kotlinx.coroutines.launch
import ma.eur.player.R
import ma.eur.player.ui.activation.ActivationActivity
import app.state.Loading

/**
 * Click handling for the buttons of [ActivationActivity].
 *
 * [action]: 0=copy MAC, 1=retry activation, 2=open the upload page (browser), anything else=copy website URL
 */
class ActivationClickListener(
    val activity: ActivationActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val a = activity
        // Any action value other than 0, 1 or 2, including negative ones, falls through to copying
        // the website URL.
        when (action) {
            0 -> {
                val cb = a.getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
                val vm = a.viewModel.value
                val mac = AppServices.deviceStore.getDeviceMac()
                cb.setPrimaryClip(ClipData.newPlainText("MAC", mac))
                Toast.makeText(a, R.string.copied_mac, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val vm = a.viewModel.value
                // Loading is set before the coroutine starts, so the screen shows progress at
                // once; ActivationRequestJob later replaces it with Success or Failure.
                vm.uiState.value = Loading
                // The job runs in viewModelScope, so it is tied to the view model's lifetime
                // rather than the activity's.
                vm.viewModelScope.launch {
                    ActivationRequestJob(vm)
                }
            }
            2 -> {
                val vm = a.viewModel.value
                val mac = AppServices.deviceStore.getDeviceMac()
                // Uri.encode escapes the MAC's colons, e.g. AA:BB becomes AA%3ABB, so the MAC
                // stays a single query value.
                val url = "https://portal.example/upload?mac=${Uri.encode(mac)}"
                // runCatching swallows any failure to start the activity, such as when no app
                // handles the link, so the click then does nothing.
                runCatching { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
            else -> {
                val cb = a.getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
                val url = a.getString(R.string.website_url)
                cb.setPrimaryClip(ClipData.newPlainText("URL", url))
                Toast.makeText(a, R.string.copied_url, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
