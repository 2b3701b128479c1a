/*
 * Routes each tap on a main-screen control to one action picked by the kind fixed at construction:
 * opening a content section, showing device and activation details, choosing a playlist, opening
 * settings, clearing the content cache, reloading, or asking for confirmation. Reloads go through
 * the activity's view model. Choosing a playlist hands off to a PlaylistDialogClickListener, which
 * updates the activity's selected playlist. The listener keeps no state of its own beyond the
 * activity and the kind.
 */
package app.player.loaders;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cache.ContentCache;
import kotlin.collections.CollectionsKt;
import ma.eur.player.AppServices;
import app.session.DeviceIdProvider;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Iterator;

import ma.eur.player.R;
import ma.eur.player.data.model.Playlist;
import ma.eur.player.ui.main.MainActivity;
import ma.eur.player.ui.settings.SettingsActivity;

// Handles the main screen's buttons; the kind selects the action.
public final class MainActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; kinds 0 to 8 have their own cases, and any other value takes
     * the default.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {
        int checkedItem = 0;
        int statusRes;
        Iterator<Playlist> it;
        Playlist playlist;
        Playlist current;
        switch (this.kind) {
            // Kinds 0, 1 and 2 differ only in the content type key passed to openContent and the
            // localized title shown with it.
            case 0: {
                MainActivity mainActivity = this.activity;
                String title = mainActivity.getString(R.string.category_live_tv);
                MainActivity.openContent(mainActivity, "live", title);
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                String title = mainActivity.getString(R.string.category_movies);
                MainActivity.openContent(mainActivity, "movie", title);
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                String title = mainActivity.getString(R.string.category_series);
                MainActivity.openContent(mainActivity, "series", title);
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                // The status text depends on whether the device store reports a registration;
                // otherwise it is shown as a trial.
                DeviceIdProvider deviceStore = AppServices.deviceStore;
                if (deviceStore.isRegistered()) {
                    statusRes = R.string.server_status_registered;
                } else {
                    statusRes = R.string.server_status_trial;
                }
                String status = mainActivity.getString(statusRes);
                Playlist selected = mainActivity.selectedPlaylist;
                String name;
                // Falls back to the "none" string both when nothing is selected and when the
                // selected playlist has no name.
                if (selected == null || (name = selected.getName()) == null) {
                    name = mainActivity.getString(R.string.none);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(R.string.activation_title);
                // The format string takes three arguments in this order: device id, status text,
                // playlist name.
                String message = mainActivity.getString(R.string.device_info_format, AppServices.deviceStore.getDeviceId(), status, name);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, null).show();
                return;
            }
            case 4:
                // The chooser opens only with two or more playlists; with zero or one, the toast
                // below is shown instead.
                if (this.activity.playlists.size() > 1) {
                    // Names are collected in list order, so a dialog item's position equals the
                    // playlist's index, which the dialog listener relies on when it reads the
                    // clicked position.
                    ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.activity.playlists, 10));
                    Iterator<Playlist> playlistIterator = this.activity.playlists.iterator();
                    while (playlistIterator.hasNext()) {
                        names.add(playlistIterator.next().getName());
                    }
                    CharSequence[] items = names.toArray(new String[0]);
                    int index = 0;
                    it = this.activity.playlists.iterator();
                    // Position of the current playlist, or -1 when it is not in the list.
                    while (true) {
                        if (!it.hasNext()) {
                            index = -1;
                            break;
                        }
                        playlist = it.next();
                        current = this.activity.selectedPlaylist;
                        // Playlists are matched by id, not by reference, so a different object
                        // with the same id still counts as current.
                        if (current != null && playlist.getId() == current.getId()) {
                            break;
                        }
                        index++;
                    }
                    // When the current playlist is not found, the first item stays checked because
                    // checkedItem starts at 0.
                    if (index >= 0) {
                        checkedItem = index;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(R.string.select_playlist_title);
                    // Kind 1 makes the dialog listener store the clicked playlist as selected
                    // instead of closing the app.
                    PlaylistDialogClickListener listener = new PlaylistDialogClickListener(this.activity, 1);
                    builder.setSingleChoiceItems(items, checkedItem, listener);
                    builder.show();
                    return;
                }
                Toast.makeText(this.activity, R.string.select_playlist_empty, Toast.LENGTH_SHORT).show();
                return;
            case 5: {
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                return;
            }
            case 6: {
                // Clearing comes before refresh, so the reload starts only after the cache has
                // been emptied.
                Toast.makeText(this.activity, R.string.clearing_cache, Toast.LENGTH_SHORT).show();
                ContentCache contentCache = AppServices.contentCache;
                contentCache.clear();
                this.activity.viewModel.getValue().refresh();
                return;
            }
            case 7: {
                this.activity.showConfirmDialog();
                return;
            }
            case 8: {
                // Reloads without touching the cache.
                this.activity.viewModel.getValue().refresh();
                return;
            }
            // Kinds outside 0 to 8 behave like kind 7 and show the confirmation dialog.
            default: {
                this.activity.showConfirmDialog();
            }
        }
    }
}
