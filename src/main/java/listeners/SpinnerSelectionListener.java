/*
 * Reacts to a spinner choice by giving the activity's adapter the list stored in activity.items
 * under the chosen item.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import ma.eur.player.ui.series.SeriesDetailActivity;

/** A spinner's choice on a screen; kind 1 shows the episodes of the chosen season. */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
  public final SeriesDetailActivity activity;
  public final int kind;

  public SpinnerSelectionListener(SeriesDetailActivity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The chosen item itself, not its position, is the lookup key, so items must be keyed by the
    // same objects the spinner holds.
    Object season = parent.getItemAtPosition(position);
    activity.adapter.submitList(activity.items.get(season));
  }

  /**
   * When nothing is selected, the list already shown stays as it is.
   */
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
