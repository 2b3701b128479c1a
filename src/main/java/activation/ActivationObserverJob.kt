package activation

import androidx.lifecycle.V_2
import ma.eur.player.ui.activation.ActivationActivity

/**
 * Collects the activation state of the view model into [ActivationActivity].
 */
 suspend fun ActivationObserverJob(activity: ActivationActivity) {
    val vm = activity.viewModel
    val observer = V_2(activity)
    vm.state.b(observer)
}
