package app.player.loaders

import ma.eur.player.ui.main.MainActivity

class MainActivityStartupTask(private val activity: MainActivity) {

    private suspend fun observeState() {
        // The state flow never completes, so this suspends for as long as the scope lives
        activity.viewModel.value.state.collect { state ->
            activity.renderState(state)
        }
    }

    /**
     * Call this from its own coroutine, because anything after it in the same coroutine never
     * runs.
     */
    suspend fun run() {
        observeState()
    }
}
