/*
 * Resumption object for SettingsFlowCollector.emit: it keeps the delivered result and calls emit
 * again with itself as the continuation. It holds a collector rather than an AppStore.
 */
package app.data;

public final class PreferencesEditContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object value;

  public int state;

  public final SettingsFlowCollector collector;

  public PreferencesEditContinuation(final SettingsFlowCollector collector, final kotlin.coroutines.Continuation completion) {
    super(completion);
    this.collector = collector;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    value = result;
    // marks the call as resumed before re-entering the suspend function
    state |= 0x80000000;
    return collector.emit(null, this);
  }
}
