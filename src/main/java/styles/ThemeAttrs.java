/*
 * Lists the attribute ids read for a media route button: minimum size, external route drawables
 * and tint.
 */
package styles;

import ma.eur.player.R;

public abstract class ThemeAttrs {
    public static final int[] mediaRouteButtonAttrs = {android.R.attr.minWidth, android.R.attr.minHeight, R.attr.externalRouteEnabledDrawable, R.attr.externalRouteEnabledDrawableStatic, R.attr.mediaRouteButtonTint};
}
