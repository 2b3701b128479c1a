/*
 * Holds the thumbnail, title and favorite views, found once when a row is created so binds do no
 * lookups. favoriteView is null for layouts without a star.
 */
package app.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final ImageView favoriteView;

    public ContentViewHolder(ViewGroup parent, ImageView thumbnailView, TextView titleView, ImageView favoriteView, View itemView) {
        super(itemView);
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.favoriteView = favoriteView;
    }
}
