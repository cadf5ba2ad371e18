// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl.
package N2;

import kotlin.coroutines.Continuation;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public ContinuationImpl(Continuation completion) {
    super(completion);
  }
}
