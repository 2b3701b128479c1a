package B2;

/**
 * Selection applied to a PlayerModel.
 */
public interface f_2 {
}
