/*
 * Unlike the other bindings, its fields are mutable and it has no constructor, so each view stays
 * null until some code assigns it.
 */
package databinding;

import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/** The views of the series detail screen (R.layout.activity_series_detail). */
public final class SeriesDetailBinding {
  public RecyclerView episodeList;
  public ProgressBar progressBar;
  public Spinner seasonSpinner;
  public MaterialToolbar toolbar;
}
