package app.player.loaders;

import androidx.lifecycle.M_2;
import androidx.lifecycle.ViewModel;

import coroutines.Launcher;
import flow.MutableState;
import state.InitialState;

public final class MainViewModel extends ViewModel {
    public final MutableState store = new MutableState(InitialState.INSTANCE);
    /**
     * The same object as store, not a copy.
     */
    public final MutableState observableStore = this.store;

    // Resets the state and starts loading again.
    public final void refresh() {
        // Observers see the initial state before the loader launched below publishes new results.
        this.store.setValue(InitialState.INSTANCE);
        Launcher.launch(M_2.g(this), null, new PlaylistsLoader(this, null), 3);
    }
}
