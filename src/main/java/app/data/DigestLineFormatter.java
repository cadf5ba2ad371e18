/*
 * Lambda switched on kind. Kinds 0 and 1 stamp now into the last-digest or last-backup time
 * preference. Kind 2 turns a TaskEntity into a bullet line with a relative due label, and any
 * other kind turns a ReceivableEntity into a bullet line with an overdue-age bucket. The
 * argument's runtime type has to match kind, or the cast throws ClassCastException.
 */
package app.data;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.time.CurrencyFormatter;

import com.quamebex.local.data.db.ReceivableEntity;
import com.quamebex.local.data.db.TaskEntity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public final class DigestLineFormatter implements Function1<Object, Object> {
  public final int kind;

  /**
   * now is in epoch milliseconds; it serves as the stored timestamp and as the reference instant
   * for due-date arithmetic.
   */
  public final long now;

  public DigestLineFormatter(final int i, final long j) {
    this.kind = i;
    this.now = j;
  }

  @Override
  public final Object invoke(Object obj) {
    final Unit unit = Unit.INSTANCE;
    final long timeMillis = this.now;
    switch (this.kind) {
      case 0: {
        final MutablePreferences editor = (MutablePreferences)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.lastDigestAt, timeMillis);
        return unit;
      }
      case 1: {
        final MutablePreferences editor = (MutablePreferences)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.lastBackupAt, timeMillis);
        return unit;
      }
      case 2: {
        final TaskEntity taskEntity = (TaskEntity)obj;
        final String title = taskEntity.getTitle();
        final Long dueAt = taskEntity.getDueAt();
        String string;
        if (dueAt != null) {
          final long number = dueAt.longValue();
          final Object symbols = CurrencyFormatter.currencySymbols;
          final ZoneId id = ZoneId.systemDefault();
          Intrinsics.checkNotNullParameter(id, "zone");
          final LocalDate date = Instant.ofEpochMilli(number).atZone(id).toLocalDate();
          final LocalDate date2 = Instant.ofEpochMilli(timeMillis).atZone(id).toLocalDate();
          // Days are counted between calendar dates in the system zone, not from elapsed hours: a
          // task due at 00:30 tomorrow, seen at 23:50 today, gives 1.
          final long days = ChronoUnit.DAYS.between(date2, date);
          // Example: a task due three days ago gives -3 and "Vencido hace 3 d", one due in 5 days
          // gives "Vence en 5 d", and past 7 days the formatted date is shown.
          if (days < 0L) {
            final StringBuilder num2 = new StringBuilder();
            num2.append("Vencido hace ");
            num2.append(-days);
            num2.append(" d");
            string = num2.toString();
          }
          else if (days == 0L) {
            string = "Vence hoy";
          }
          else if (days == 1L) {
            string = "Vence mañana";
          }
          else if (days <= 7L) {
            final StringBuilder num = new StringBuilder();
            num.append("Vence en ");
            num.append(days);
            num.append(" d");
            string = num.toString();
          }
          else {
            string = "Vence ".concat(CurrencyFormatter.formatDate(number, id));
          }
          string = " · " + string;
          if (string == null) {
            string = "";
          }
        }
        else {
          string = "";
        }
        return "• " + title + string;
      }
      default: {
        final ReceivableEntity receivableEntity = (ReceivableEntity)obj;
        final String clientName = receivableEntity.getClientName();
        final Object symbols = CurrencyFormatter.currencySymbols;
        // 86400000 ms per day
        final int days = (int)((timeMillis - receivableEntity.getDueAt()) / 86400000L);
        final String bucket;
        if (days <= 0) {
          bucket = "Al día";
        }
        else if (days <= 15) {
          bucket = "1-15 días";
        }
        else if (days <= 30) {
          bucket = "16-30 días";
        }
        else if (days <= 60) {
          bucket = "31-60 días";
        }
        else {
          bucket = "+60 días";
        }
        final StringBuilder obj28 = new StringBuilder();
        obj28.append("• ");
        obj28.append(clientName);
        obj28.append(" · ");
        obj28.append(bucket);
        return obj28.toString();
      }
    }
  }
}
