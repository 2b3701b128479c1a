/*
 * Holds the activation state, which starts at Loading, and launches the activation request once,
 * when the view model is created.
 */
package activation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state.Loading
import app.state.UiState
import ma.eur.player.AppServices
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.ApiRepository

/** The activation request and its state; the first request starts with the screen. */
class ActivationViewModel : ViewModel() {
    val activationRepository: ApiRepository = AppServices.repository
    val uiState = MutableStateFlow<UiState>(Loading)
    /**
     * Collectors get this read-only view; writes go through uiState itself.
     */
    val state: StateFlow<UiState> = uiState

    init {
        // viewModelScope cancels this coroutine when the view model is cleared.
        viewModelScope.launch { ActivationRequestJob(this@ActivationViewModel) }
    }
}
