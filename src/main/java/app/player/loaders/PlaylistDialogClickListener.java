package app.player.loaders;

import android.content.DialogInterface;

import ma.eur.player.data.model.Playlist;
import ma.eur.player.ui.main.MainActivity;

// Kind 0 closes the app; any other kind selects the clicked playlist.
public final class PlaylistDialogClickListener implements DialogInterface.OnClickListener {
    public final int $kind;
    public final MainActivity activity;

    public PlaylistDialogClickListener(MainActivity mainActivity, int i) {
        this.$kind = i;
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.$kind) {
            case 0:
                this.activity.finishAffinity();
                return;
            default:
                this.activity.selectedPlaylist = (Playlist) this.activity.playlists.get(i);
                this.activity.updateInfo();
                // Single-choice lists do not close on a click, so the dialog is dismissed here
                // after the selection.
                dialogInterface.dismiss();
        }
    }
}
