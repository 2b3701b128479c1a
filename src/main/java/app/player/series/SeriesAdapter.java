/*
 * Shows series entries as title rows; ListAdapter diffs each submitted list in the background and
 * redraws only the rows that changed. Each bound row gets a ClickListener carrying this adapter,
 * kind 4 and its entry.
 */
package app.player.series;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Consumer;

import app.browse.ClickListener;
import app.browse.ContentDiffCallback;
import ma.eur.player.R;
import series.SeriesEntry;

/** The episode list of the series screen; a tapped row goes to {@link #listener}. */
public final class SeriesAdapter extends ListAdapter<SeriesEntry, SeriesAdapter.EpisodeHolder> {
  public final Consumer<SeriesEntry> listener;

  public SeriesAdapter(Consumer<SeriesEntry> listener) {
    // ContentDiffCallback with 2 decides which entries count as the same when the list changes.
    super(new ContentDiffCallback<>(2));
    this.listener = listener;
  }

  @Override
  public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The root of item_episode must be a TextView or the cast throws; false leaves attaching the
    // row to RecyclerView.
    return new EpisodeHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false));
  }

  @Override
  public void onBindViewHolder(EpisodeHolder holder, int position) {
    SeriesEntry entry = getItem(position);
    holder.titleView.setText(entry.title);
    // Set on every bind, since a recycled row would otherwise keep the previous entry's listener.
    holder.itemView.setOnClickListener(new ClickListener(this, 4, entry));
  }

  /** One episode row: its title. */
  public static final class EpisodeHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    EpisodeHolder(TextView view) {
      super(view);
      this.titleView = view;
    }
  }
}
