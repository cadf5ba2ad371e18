// Stands for kotlin.coroutines.jvm.internal.SuspendLambda, whose create the files name k (completion
// first) and whose invokeSuspend they name n.
package N2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h_2 extends SuspendLambda {
  public h_2(int arity, Continuation completion) {
    super(arity, completion);
  }

  public abstract Continuation k(Continuation completion, Object value);

  public abstract Object n(Object result);

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) k(completion, value);
  }

  @Override
  protected final Object invokeSuspend(Object result) {
    return n(result);
  }
}
