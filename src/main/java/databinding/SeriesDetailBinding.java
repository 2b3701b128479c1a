package databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/** The views of the series detail screen (R.layout.activity_series_detail). */
public final class SeriesDetailBinding {
  public final LinearLayout root;
  public final RecyclerView episodeList;
  public final ProgressBar progressBar;
  public final Spinner seasonSpinner;
  public final MaterialToolbar toolbar;

  public SeriesDetailBinding(LinearLayout root, RecyclerView episodeList, ProgressBar progressBar,
      Spinner seasonSpinner, MaterialToolbar toolbar) {
    this.root = root;
    this.episodeList = episodeList;
    this.progressBar = progressBar;
    this.seasonSpinner = seasonSpinner;
    this.toolbar = toolbar;
  }
}
