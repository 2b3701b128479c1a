package v1;

/**
 * The type app.player.ui.ActivityHandle is passed as. It declares no members, and nothing calls
 * any, so which library interface it stood for cannot be told.
 */
public interface B_2 {}
