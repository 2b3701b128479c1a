/*
 * Reacts to a dialog click: kind 0 closes every activity in the task through finishAffinity. Other
 * kinds store the clicked playlist as the activity's selection, update its info, and dismiss the
 * dialog.
 */
package app.player.loaders;

import android.content.DialogInterface;

import ma.eur.player.ui.main.MainActivity;

// Kind 0 closes the app; any other kind selects the clicked playlist.
public final class PlaylistDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public PlaylistDialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                this.activity.finishAffinity();
                return;
            default:
                // The clicked position maps to a playlist only while the dialog items follow the
                // order of the playlists list.
                this.activity.selectedPlaylist = this.activity.playlists.get(which);
                this.activity.updateInfo();
                dialog.dismiss();
        }
    }
}
