package app.dispatch;

import app.dispatch.refs.Ref;

/** Runnable that forwards a stored value to the owner's current handler; {@code mode} selects the handler call. */
public final class DispatchTask implements Runnable {
  /* 0: handlePrimary, any other value: handleSecondary */
  public final int mode;

  public final core.Owner holder;
  public final int oReconnectGuardA;

  public DispatchTask(core.Owner holder, int oReconnectGuardA, int mode) {
    this.mode = mode;
    this.holder = holder;
    this.oReconnectGuardA = oReconnectGuardA;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        // The handler is looked up when the task runs, not when it is built, so a replaced handler
        // gets the value; a null handler drops it.
        Handler2 handler =
            ((State) ((Ref) holder.ref).state)
                .handler;
        if (handler != null) {
          handler.handlePrimary(oReconnectGuardA);
        }
        break;
      // Every mode other than 0 lands here.
      default:
        handler =
            ((State) ((Ref) holder.ref).state)
                .handler;
        if (handler != null) {
          handler.handleSecondary(oReconnectGuardA);
        }
        break;
    }
  }
}
