/*
 * Keeps a suspended ApiRepository.prefetch call resumable. label and result hold its progress and
 * its last outcome, and owner is the repository it belongs to. On resumption invokeSuspend stores
 * the outcome, marks label and re-enters prefetch with this object.
 */
package app.session;
import repository.ApiRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes ApiRepository.prefetch with this continuation.
 */
public final class PrefetchContinuation extends ContinuationImpl {
  public int label;

  public Object result;

  public final ApiRepository owner;

  public PrefetchContinuation(ApiRepository apiRepository, ContinuationImpl completion) {
    super(completion);
    this.owner = apiRepository;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    this.label |= Integer.MIN_VALUE;
    // Unlike the sibling continuations, the value is returned without a ResultBox wrapper.
    return this.owner.prefetch(this);
  }
}
