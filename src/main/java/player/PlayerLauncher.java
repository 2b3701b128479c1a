package player;

import android.content.Context;

import app.player.ui.PlaylistEntry;

import java.util.List;

import ma.eur.player.ui.player.PlayerActivity;

/** How the movie detail screen opens the player (PlayerActivity): one URL or a playlist. */
public final class PlayerLauncher {
    private PlayerLauncher() {
    }

    public static void open(Context context, String url, String title, String altUrl) {
        PlayerActivity.open(context, url, title, altUrl);
    }

    public static void openPlaylist(Context context, List<PlaylistEntry> entries, int startIndex) {
        PlayerActivity.openPlaylist(context, entries, startIndex);
    }
}
