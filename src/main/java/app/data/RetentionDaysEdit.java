/*
 * Edit lambda that stores the retention period as a boxed Integer under the retentionDays key;
 * zero or negative counts are written as given, since nothing checks the range.
 */
package app.data;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.jvm.internal.Intrinsics;

public final class RetentionDaysEdit implements kotlin.jvm.functions.Function1 {
  public final int days;

  public RetentionDaysEdit(final int i) {
    this.days = i;
  }

  @Override
  public final Object invoke(Object obj) {
    final MutablePreferences editor = (MutablePreferences)obj;
    Intrinsics.checkNotNullParameter(editor, "it");
    editor.set(PreferenceKeys.retentionDays, Integer.valueOf(this.days));
    return Unit.INSTANCE;
  }
}
