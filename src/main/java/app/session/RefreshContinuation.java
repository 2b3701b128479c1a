/*
 * Keeps a suspended SessionManager.refresh call resumable. On each resumption invokeSuspend stores
 * the outcome in result, marks state and re-enters refresh on owner with this object. Whatever
 * refresh returns, the suspension marker included, goes back unwrapped.
 */
package app.session;
import state.SessionManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for the suspending {@link SessionManager#refresh} call. */
public final class RefreshContinuation extends ContinuationImpl {
  public SessionManager session;

  public Object result;

  public int state;

  public final SessionManager owner;

  public RefreshContinuation(SessionManager sessionManager, ContinuationImpl completion) {
    super(completion);
    this.owner = sessionManager;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    // Sets the top bit of the state and keeps the lower bits, so refresh can tell a resumed call
    // from a new one.
    this.state |= Integer.MIN_VALUE;
    return this.owner.refresh(this);
  }
}
