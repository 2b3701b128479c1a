package app.player.async;

import java.util.concurrent.Future;

/**
 * A pending asynchronous result.
 */
public interface PendingResult extends Future {}
