package app.session;

import coroutines.BaseContinuation;
import repository.ApiRepository;
import intrinsics.CoroutineMarker;
import result.ResultBox;

/**
 * Resumes ApiRepository.submit with this continuation.
 */
public final class SubmitContinuation extends BaseContinuation {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public SubmitContinuation(ApiRepository apiRepository, BaseContinuation completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.submit(null, null, 0, 0L, this);
    // The suspension marker is returned as is. Every other value is wrapped in a ResultBox.
    return value == CoroutineMarker.COROUTINE_SUSPENDED ? value : new ResultBox(value);
  }
}
