package app.player.model;

/**
 * Listener set on a PlayerModel.
 */
public interface PlayerModelListener {
}
