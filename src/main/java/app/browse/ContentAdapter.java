/*
 * Binds content items into a recycled list in one of two looks picked by showFavorites: a poster
 * layout with a favorite star and large thumbnails, or a channel layout with small ones. Rows are
 * diffed through the shared callback. Each bind sets the title, an optional quality badge, the
 * logo image and click listeners, and row clicks leave through onItemClick. Favorite state is read
 * from and toggled in the app-wide library store.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transition.Transition;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import ma.eur.player.data.model.ContentItem;
import ma.eur.player.R;
import ma.eur.player.AppServices;

public final class ContentAdapter extends ListAdapter<ContentItem, ContentViewHolder> {
    public final Function1<ContentItem, Unit> onItemClick;
    public final boolean showFavorites;

    /**
     * Variant 1 matches rows by id and kind, and their contents by equals.
     */
    public static final ContentDiffCallback<ContentItem> DIFF_CALLBACK = new ContentDiffCallback<>(1);

    /**
     * ClickListener also calls this after a toggle, so the star is drawn by the same rule as on
     * bind: filled when the store reports this kind and id as a favorite, outlined otherwise.
     */
    public static final void bindFavoriteIcon(ContentItem contentItem, ImageView imageView) {
        LibraryStore library = AppServices.library;
        imageView.setImageResource(library.isFavorite(contentItem.getKind(), contentItem.getId()) ? R.drawable.ic_star : R.drawable.ic_star_outline);
    }

    public ContentAdapter(boolean showFavorites, Function1<ContentItem, Unit> onItemClick) {
        super(DIFF_CALLBACK);
        this.showFavorites = showFavorites;
        this.onItemClick = onItemClick;
    }

    @Override
    public final void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentItem item = getItem(position);
        String name = item.getName();
        TextView titleView = holder.titleView;
        titleView.setText(name);
        View view = holder.itemView;
        TextView badgeView = view.findViewById(R.id.badge);
        // The badge view is optional, so layouts without one skip this block.
        if (badgeView != null) {
            // Quality badge derived from the item name.
            String badge = StringsKt.contains(item.getName(), "4K", true) || StringsKt.contains(item.getName(), "UHD", true) ? "4K" : StringsKt.contains(item.getName(), "FHD", true) || StringsKt.contains(item.getName(), "HD", true) ? "HD" : null;
            // 4K or UHD, ignoring case, is checked before FHD or HD. For example, "Movie UHD"
            // shows 4K, "News FHD" shows HD, and a name with neither hides the view and clears its
            // text.
            badgeView.setVisibility(badge != null ? View.VISIBLE : View.GONE);
            if (badge == null) {
                badge = "";
            }
            badgeView.setText(badge);
        }
        String logo = item.getLogo();
        ImageView thumbnailView = holder.thumbnailView;
        // The logo URL is kept as the view's tag, so a rebind with the same logo starts no new
        // load, while a recycled view holding another logo starts a fresh request.
        if (!Objects.equals(thumbnailView.getTag(), logo)) {
            thumbnailView.setTag(logo);
            ImageLoader imageLoader = Coil.imageLoader(thumbnailView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(thumbnailView.getContext());
            requestBuilder.data(logo);
            requestBuilder.target(thumbnailView);
            boolean showFavorites = this.showFavorites;
            // Poster rows use a poster placeholder and a 360-pixel request size, channel rows a TV
            // placeholder and 96. The same drawable serves for loading and for errors, and
            // crossfades are turned off.
            requestBuilder.placeholder(showFavorites ? R.drawable.placeholder_poster : R.drawable.placeholder_tv);
            requestBuilder.error(showFavorites ? R.drawable.placeholder_poster : R.drawable.placeholder_tv);
            requestBuilder.transitionFactory(Transition.Factory.NONE);
            requestBuilder.size(showFavorites ? 360 : 96);
            imageLoader.enqueue(requestBuilder.build());
        }
        ImageView favoriteView = holder.favoriteView;
        if (favoriteView != null) {
            bindFavoriteIcon(item, favoriteView);
            // Listeners are set anew on every bind, because a recycled holder still carries those
            // of its previous item.
            favoriteView.setOnClickListener(new ClickListener(item, 1, favoriteView));
        }
        view.setOnClickListener(new ClickListener(this, 2, item));
    }

    @Override
    public final ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.showFavorites ? R.layout.item_poster : R.layout.item_channel, parent, false);
        ImageView thumbnailView = itemView.findViewById(R.id.logo);
        TextView titleView = itemView.findViewById(R.id.title);
        ImageView favoriteView = itemView.findViewById(R.id.favoriteIcon);
        return new ContentViewHolder(parent, thumbnailView, titleView, favoriteView, itemView);
    }
}
