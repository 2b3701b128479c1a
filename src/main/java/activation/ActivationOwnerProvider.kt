/*
 * Returns, at each call, the activity object chosen by kind; every kind other than 0 or 1 yields
 * the default creation extras.
 */
package activation

import ma.eur.player.ui.activation.ActivationActivity

/** The activity's view-model factory (0), store (1) and creation extras (2), for ViewModelLazy. */
class ActivationOwnerProvider(private val activity: ActivationActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
