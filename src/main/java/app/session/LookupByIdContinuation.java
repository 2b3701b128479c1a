package app.session;

import coroutines.BaseContinuation;
import repository.ApiRepository;
import intrinsics.CoroutineMarker;
import result.ResultBox;

/**
 * Resumes ApiRepository.lookupById with this continuation.
 */
public final class LookupByIdContinuation extends BaseContinuation {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public LookupByIdContinuation(ApiRepository apiRepository, BaseContinuation completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.lookupById(0L, this);
    // The suspension marker is returned as is. Every other value is wrapped in a ResultBox.
    return value == CoroutineMarker.COROUTINE_SUSPENDED ? value : new ResultBox(value);
  }
}
