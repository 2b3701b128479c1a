package app.session;

import coroutines.BaseContinuation;
import repository.ApiRepository;

/**
 * Resumes ApiRepository.sync with this continuation.
 */
public final class SyncContinuation extends BaseContinuation {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public SyncContinuation(ApiRepository apiRepository, BaseContinuation completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    this.label |= Integer.MIN_VALUE;
    // Unlike the sibling continuations, the value is returned without a ResultBox wrapper.
    return this.owner.sync(this);
  }
}
