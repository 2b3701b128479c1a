/*
 * A Consumer that sends a tapped SeriesEntry to the player screen, launched from the Activity it
 * holds.
 */
package callbacks;

import android.app.Activity;

import java.util.function.Consumer;

import ma.eur.player.ui.player.PlayerActivity;
import series.SeriesEntry;

/** What a screen does with a tapped episode; kind 1 plays it. */
public final class ActivityCallback implements Consumer<SeriesEntry> {
  public final Activity activity;
  public final int kind;

  public ActivityCallback(Activity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void accept(SeriesEntry entry) {
    // Opens the player as a one-entry playlist made of the entry's url and title, with no
    // alternate URL.
    PlayerActivity.open(activity, entry.url, entry.title, null);
  }
}
