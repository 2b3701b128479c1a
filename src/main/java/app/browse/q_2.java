package app.browse;

/**
 * Callback set on a PlayerModel.
 */
public interface q_2 {
}
