package B2;

/**
 * Listener set on a PlayerModel.
 */
public interface b_2 {
}
