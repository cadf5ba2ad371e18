/*
 * Resumption object for DemoDataSeeder.seedDemoMessages, which may throw NoSuchAlgorithmException
 * on re-entry. Alongside value and flags, it saves an iterator, a minutes count and an index
 * across suspensions.
 */
package app.data;

import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DemoSeedContinuation extends ContinuationImpl {
  public RecordRepository savedDao;

  public Object value;

  public Iterator iterator;

  public long minutes;

  public int index;

  public int flags;

  public final DemoDataSeeder seeder;

  public DemoSeedContinuation(final DemoDataSeeder demoDataSeeder, final Continuation completion) {
    super(completion);
    this.seeder = demoDataSeeder;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    value = result;
    // marks the call as resumed before re-entering the suspend function
    flags |= 0x80000000;
    return seeder.seedDemoMessages(null, this);
  }
}
