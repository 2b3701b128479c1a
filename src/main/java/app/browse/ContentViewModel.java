package app.browse;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.state.Loading;
import app.state.UiState;

import coroutines.Launcher;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import ma.eur.player.data.model.ContentItem;

public final class ContentViewModel extends ViewModel {
    public final MutableStateFlow<List<ContentItem>> itemsFlow;
    public final MutableStateFlow<List<ContentItem>> filteredItemsFlow;
    /** What the browse screen shows of the items: loading, the loaded list, or the failure. */
    public final MutableStateFlow<UiState> uiState = StateFlowKt.MutableStateFlow(Loading.INSTANCE);

    public ContentViewModel() {
        List<ContentItem> empty = Collections.emptyList();
        this.itemsFlow = StateFlowKt.MutableStateFlow(empty);
        // Both fields refer to one flow, so a value set on either is seen through both.
        this.filteredItemsFlow = this.itemsFlow;
    }

    /**
     * Starts a load job, passing through the refresh flag, playlist id and kind.
     */
    public final void refresh(long playlistId, String kind, boolean forceRefresh) {
        Launcher.launch(ViewModelKt.getViewModelScope(this), continuation -> LoadContentJobKt.LoadContentJob(forceRefresh, this, playlistId, kind, continuation));
    }
}
