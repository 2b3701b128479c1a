/*
 * Starts the series detail screen with the series id, name and playlist id as intent extras.
 */
package app.series;

import android.content.Context;
import android.content.Intent;

import ma.eur.player.ui.series.SeriesDetailActivity;

/** Opens the series screen with the extras it reads. */
public final class SeriesLauncher {
  private SeriesLauncher() {}

  public static void open(Context context, String id, String name, long playlistId) {
    // playlist goes in as a long, so the reader must use getLongExtra.
    context.startActivity(new Intent(context, SeriesDetailActivity.class)
        .putExtra("id", id)
        .putExtra("name", name)
        .putExtra("playlist", playlistId));
  }
}
