/*
 * Mirrors each activation state on the activation screen: Loading shows the progress bar and locks
 * the activate button, Failure shows its message, and Success opens the main screen.
 */
package activation

import android.content.Intent
import android.view.View
import app.state.Failure
import app.state.Loading
import app.state.Success
import app.state.UiState
import kotlinx.coroutines.flow.FlowCollector
import ma.eur.player.R
import ma.eur.player.ui.activation.ActivationActivity
import ma.eur.player.ui.main.MainActivity

/** Shows each activation state on the screen; an activated device goes on to MainActivity. */
class ActivationStateCollector(private val activity: ActivationActivity) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        val binding = activity.binding
        val status = binding.statusText
        // Bar and button are set for every state, so a later Failure or Success undoes what
        // Loading showed.
        binding.progressBar.visibility = if (value is Loading) View.VISIBLE else View.GONE
        binding.activateButton.isEnabled = value !is Loading
        when (value) {
            is Loading -> status.setText(R.string.activation_in_progress)
            is Failure -> status.text = value.message
            is Success -> {
                status.setText(R.string.activation_done)
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // Finishing takes the activation screen off the back stack, so going back from
                // MainActivity does not return to it.
                activity.finish()
            }
        }
    }
}
