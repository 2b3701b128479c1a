/*
 * Lets ApiRepository.fetchLive resume after a suspension: invokeSuspend stores the outcome and
 * calls fetchLive again with this same object, whose fields keep its progress.
 */
package app.session;
import repository.ApiRepository;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import result.ResultBox;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes ApiRepository.fetchLive with this continuation.
 */
public final class FetchLiveContinuation extends ContinuationImpl {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public FetchLiveContinuation(ApiRepository apiRepository, ContinuationImpl completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    // The sign bit of label marks this call as a resumption, so fetchLive takes this object as its
    // own state.
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.fetchLive(0L, this);
    // The suspension marker is returned as is. Every other value is wrapped in a ResultBox.
    return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new ResultBox(value);
  }
}
