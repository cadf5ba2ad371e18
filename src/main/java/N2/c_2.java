// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl, whose invokeSuspend the files name n.
package N2;

import kotlin.coroutines.Continuation;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public c_2(Continuation completion) {
    super(completion);
  }

  public abstract Object n(Object result) throws Exception;

  @Override
  protected final Object invokeSuspend(Object result) {
    try {
      return n(result);
    } catch (Exception e) {
      throw c_2.<RuntimeException>rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
