package app.model;

/**
 * A component a player model may lack; MissingComponentException names it.
 */
public class PlayerComponent {
}
