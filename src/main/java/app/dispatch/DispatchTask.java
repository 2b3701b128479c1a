package app.dispatch;

/** Runnable that forwards a stored value to the owner's current handler; {@code mode} selects the handler call. */
public final class DispatchTask implements Runnable {
  /* 0: handlePrimary, any other value: handleSecondary */
  public final int mode;

  public final core.Owner owner;
  public final int value;

  public DispatchTask(core.Owner owner, int value, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        // The handler is looked up when the task runs, not when it is built, so a replaced handler
        // gets the value; a null handler drops it.
        ValueHandler handler = owner.ref.state.handler;
        if (handler != null) {
          handler.handlePrimary(value);
        }
        break;
      // Every mode other than 0 lands here.
      default:
        handler = owner.ref.state.handler;
        if (handler != null) {
          handler.handleSecondary(value);
        }
        break;
    }
  }
}
