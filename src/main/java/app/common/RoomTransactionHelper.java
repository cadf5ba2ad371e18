package app.common;

import androidx.room.C;
import androidx.room.RoomDatabase;
import androidx.room.w_2;

import async.CancellableContinuation;
import async.CoroutineUtils;
import continuations.Continuation;
import coroutines.ContinuationInterceptor;
import coroutines.CoroutineContext;
import functions.Function1;
import runnables.TransactionRunnable;

import java.util.concurrent.RejectedExecutionException;

/**
 * Runs a block inside a Room transaction from a coroutine. If the caller's context holds an
 * element under C.j with a non-null dispatcher, the block runs there through withContext.
 * Otherwise the caller suspends on a cancellable continuation while a TransactionRunnable runs the
 * block on the database's transaction executor.
 */
public abstract class RoomTransactionHelper {
   public static final Object executeInTransaction(RoomDatabase receiver, Function1 block, Continuation continuation) {
      ContinuationInterceptor dispatcher = null;
      // Built once and used on either path.
      w_2 transactionBlock = new w_2(receiver, block, null);
      C element = (C) continuation.getContext().get(C.j);
      // A missing element, or one whose h is null, leads to the executor path.
      if (element != null) {
         dispatcher = element.h;
      }

      // Already inside a transaction: reuse its dispatcher.
      if (dispatcher != null) {
         return CoroutineUtils.withContext(dispatcher, transactionBlock, continuation);
      }

      CoroutineContext context = continuation.getContext();
      CancellableContinuation cancellable = new CancellableContinuation(1, IntrinsicsUtils.intercepted(continuation));
      cancellable.initCancellability();

      try {
         receiver.getTransactionExecutor().execute(new TransactionRunnable(context, cancellable, receiver, transactionBlock, 1));
      } catch (RejectedExecutionException e) {
         // When the executor refuses the task, the continuation is cancelled with an
         // IllegalStateException whose cause is the rejection.
         cancellable.cancel(new IllegalStateException("Unable to acquire a thread to perform the database transaction.", e));
      }

      return cancellable.getResult();
   }
}
