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

  public DigestLineFormatter(final int kind, final long now) {
    this.kind = kind;
    this.now = now;
  }

  @Override
  public final Object invoke(Object argument) {
    final Unit unit = Unit.INSTANCE;
    final long timeMillis = this.now;
    switch (this.kind) {
      case 0: {
        final MutablePreferences editor = (MutablePreferences)argument;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.lastDigestAt, timeMillis);
        return unit;
      }
      case 1: {
        final MutablePreferences editor = (MutablePreferences)argument;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.lastBackupAt, timeMillis);
        return unit;
      }
      case 2: {
        final TaskEntity taskEntity = (TaskEntity)argument;
        final String title = taskEntity.getTitle();
        final Long dueAt = taskEntity.getDueAt();
        String dueLabel;
        if (dueAt != null) {
          final long dueMillis = dueAt.longValue();
          final ZoneId zone = ZoneId.systemDefault();
          Intrinsics.checkNotNullParameter(zone, "zone");
          final LocalDate dueDate = Instant.ofEpochMilli(dueMillis).atZone(zone).toLocalDate();
          final LocalDate today = Instant.ofEpochMilli(timeMillis).atZone(zone).toLocalDate();
          // Days are counted between calendar dates in the system zone, not from elapsed hours: a
          // task due at 00:30 tomorrow, seen at 23:50 today, gives 1.
          final long days = ChronoUnit.DAYS.between(today, dueDate);
          // Example: a task due three days ago gives -3 and "Vencido hace 3 d", one due in 5 days
          // gives "Vence en 5 d", and past 7 days the formatted date is shown.
          if (days < 0L) {
            final StringBuilder overdueText = new StringBuilder();
            overdueText.append("Vencido hace ");
            overdueText.append(-days);
            overdueText.append(" d");
            dueLabel = overdueText.toString();
          }
          else if (days == 0L) {
            dueLabel = "Vence hoy";
          }
          else if (days == 1L) {
            dueLabel = "Vence mañana";
          }
          else if (days <= 7L) {
            final StringBuilder upcomingText = new StringBuilder();
            upcomingText.append("Vence en ");
            upcomingText.append(days);
            upcomingText.append(" d");
            dueLabel = upcomingText.toString();
          }
          else {
            dueLabel = "Vence ".concat(CurrencyFormatter.formatDate(dueMillis, zone));
          }
          dueLabel = " · " + dueLabel;
          if (dueLabel == null) {
            dueLabel = "";
          }
        }
        else {
          dueLabel = "";
        }
        return "• " + title + dueLabel;
      }
      default: {
        final ReceivableEntity receivableEntity = (ReceivableEntity)argument;
        final String clientName = receivableEntity.getClientName();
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
        final StringBuilder line = new StringBuilder();
        line.append("• ");
        line.append(clientName);
        line.append(" · ");
        line.append(bucket);
        return line.toString();
      }
    }
  }
}
