/*
 * Holds two fixed arrays of attribute resource IDs, one for a coordinator layout and one for its
 * child layout parameters.
 */
package app.resources;

import ma.eur.player.R;

public abstract class ResourceIds {
    public static final int[] coordinatorLayoutAttrs = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] coordinatorLayoutChildAttrs = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
}
