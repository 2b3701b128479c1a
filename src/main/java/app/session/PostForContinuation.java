package app.session;

import coroutines.BaseContinuation;
import repository.ApiRepository;
import intrinsics.CoroutineMarker;
import result.ResultBox;

/**
 * Resumes ApiRepository.fetchFor with this continuation.
 */
public final class PostForContinuation extends BaseContinuation {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public PostForContinuation(ApiRepository apiRepository, BaseContinuation completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.fetchFor(null, this);
    // The suspension marker passes through unchanged. Any other value is wrapped in a ResultBox.
    return value == CoroutineMarker.COROUTINE_SUSPENDED ? value : new ResultBox(value);
  }
}
