/*
 * Resumption object for the suspending RecordRepository.writeOffReceivable call: it stores the delivered
 * result and then re-enters that method, passing itself as the continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteSuspendContinuation extends ContinuationImpl {
  /**
   * savedDao, state and value are kept on this object between suspensions.
   */
  public RecordRepository savedDao;

  public int state;

  public Object value;

  public final RecordRepository dao;

  public WriteSuspendContinuation(final RecordRepository appStore, final Continuation completion) {
    super(completion);
    this.dao = appStore;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    value = result;
    // marks the call as resumed before re-entering the suspend function
    state |= 0x80000000;
    return dao.writeOffReceivable(null, this);
  }
}
