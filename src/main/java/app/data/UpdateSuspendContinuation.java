/*
 * Resumption object for the suspending RecordRepository.renameEvidence call: it stores the delivered
 * result and then re-enters that method, passing itself as the continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateSuspendContinuation extends ContinuationImpl {
  public RecordRepository savedDao;

  public int state;

  public Object value;

  /**
   * name is kept across the suspension as well, a field the toggle and write-off continuations do
   * not have.
   */
  public String name;

  public final RecordRepository dao;

  public UpdateSuspendContinuation(final RecordRepository appStore, final Continuation completion) {
    super(completion);
    this.dao = appStore;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    value = result;
    // marks the call as resumed before re-entering the suspend function
    state |= 0x80000000;
    return dao.renameEvidence(null, null, this);
  }
}
