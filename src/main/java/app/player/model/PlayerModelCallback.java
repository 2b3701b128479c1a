package app.player.model;

/**
 * Callback set on a PlayerModel.
 */
public interface PlayerModelCallback {
}
