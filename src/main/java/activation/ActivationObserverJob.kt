package activation

import ma.eur.player.ui.activation.ActivationActivity

/**
 * Collects the activation state of the view model into [ActivationActivity].
 */
 suspend fun ActivationObserverJob(activity: ActivationActivity) {
    val vm = activity.viewModel.value
    val observer = ActivationStateCollector(activity)
    vm.state.collect(observer)
}
