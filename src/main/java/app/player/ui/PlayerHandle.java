package app.player.ui;

/** The type that ActivityHandle is passed as; it declares no members. */
public interface PlayerHandle {}
