package app.player.model;

/**
 * Selection applied to a PlayerModel.
 */
public interface TrackSelection {
}
