/*
 * Lets ApiRepository.activate resume after a suspension: invokeSuspend stores the outcome and
 * calls activate again with this same object, whose fields keep its progress.
 */
package app.session;
import repository.ApiRepository;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import result.ResultBox;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes ApiRepository.activate with this continuation.
 */
public final class ActivateContinuation extends ContinuationImpl {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public ActivateContinuation(ApiRepository apiRepository, ContinuationImpl completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    // The sign bit of label marks this call as a resumption, so activate takes this object as its
    // own state.
    this.label |= Integer.MIN_VALUE;
    Object value = this.owner.activate(this);
    // The suspension marker passes through unchanged. Any other value is wrapped in a ResultBox.
    return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new ResultBox(value);
  }
}
