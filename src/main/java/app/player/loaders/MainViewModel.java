/*
 * Holds the main screen's UI state in a state flow that starts as Loading. Refresh puts it back to
 * Loading before launching a new PlaylistsLoader in the view model's coroutine scope.
 */
package app.player.loaders;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.state.Loading;
import app.state.UiState;

import coroutines.Launcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class MainViewModel extends ViewModel {
    public final MutableStateFlow<UiState> store = StateFlowKt.MutableStateFlow(Loading.INSTANCE);
    /**
     * The same flow object as store, not a copy.
     */
    public final MutableStateFlow<UiState> state = this.store;

    // Resets the state and starts loading again.
    public final void refresh() {
        this.store.setValue(Loading.INSTANCE);
        Launcher.launch(ViewModelKt.getViewModelScope(this), continuation -> new PlaylistsLoader(this).run(continuation));
    }
}
