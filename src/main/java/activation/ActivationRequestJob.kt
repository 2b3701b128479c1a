package activation

import app.state.Failure
import app.state.Success

/**
 * Runs the activation request and publishes its outcome to the view model's state.
 */
suspend fun ActivationRequestJob(viewModel: ActivationViewModel) {
    val result = viewModel.activationRepository.activate()
    val uiState = viewModel.uiState
    val exception = result.exceptionOrNull()
    // A value is read only when there is no exception, so getOrThrow cannot throw here.
    if (exception == null) {
        val device = result.getOrThrow()
        uiState.value = Success(device)
    } else {
        // A null exception message falls back to fixed text, so Failure always carries a message.
        uiState.value = Failure(exception.message ?: "Activation failed")
    }
}
