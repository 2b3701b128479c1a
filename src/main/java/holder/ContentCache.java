package holder;

import android.widget.ProgressBar;
import android.widget.Spinner;

/**
 * The views of the series detail screen (R.layout.activity_series_detail), not a cache despite its
 * name: the screen fills the four slots, and the episode loader reads them by name.
 */
public final class ContentCache {
  /** The episode list (RecyclerView). */
  public Object first;
  /** The progress bar. */
  public Object second;
  /** The season spinner. */
  public Object third;
  /** The toolbar (MaterialToolbar). */
  public Object fourth;

  public ProgressBar getProgressBar() {
    return (ProgressBar) second;
  }

  public Spinner getSeasonSpinner() {
    return (Spinner) third;
  }
}
