/*
 * Enqueues four unique periodic WorkManager jobs: reminders every 6 hours, backup every 24 hours,
 * a daily digest whose first run is aligned to the next 08:00 local time, and sync every 15
 * minutes. Each job has its own unique name, so calling this again targets the same four jobs
 * instead of adding new ones.
 */
package app.common;

import android.content.Context;

import com.quamebex.local.service.BackupWorker;
import com.quamebex.local.service.DigestWorker;
import com.quamebex.local.service.ReminderWorker;
import com.quamebex.local.service.SyncWorker;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest.Builder;
import androidx.work.WorkManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class WorkScheduler {
   public static final void scheduleBackgroundWork(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      WorkManager mgr = WorkManager.getInstance(context);
      Set triggers = CollectionsKt.toSet(new LinkedHashSet<>());
      // Shared by the reminder and digest requests; backup differs only in the first argument,
      // CONNECTED instead of NOT_REQUIRED.
      Constraints powerOk = new Constraints(NetworkType.NOT_REQUIRED, false, false, true, false, -1L, -1L, triggers);
      TimeUnit hours = TimeUnit.HOURS;
      TimeUnit minutes = TimeUnit.MINUTES;
      // Each job's constraints are set on its builder before build() is called.
      Builder reminders = new Builder(ReminderWorker.class, 6L, hours, 30L, minutes);
      reminders.setConstraints(powerOk);
      mgr.enqueueUniquePeriodicWork("operativo_reminders", ExistingPeriodicWorkPolicy.UPDATE, reminders.build());
      Builder backup = new Builder(BackupWorker.class, 24L, hours, 1L, hours);
      Set backupTriggers = CollectionsKt.toSet(new LinkedHashSet<>());
      Constraints powerAndStorage = new Constraints(NetworkType.CONNECTED, false, false, true, false, -1L, -1L, backupTriggers);
      backup.setConstraints(powerAndStorage);
      mgr.enqueueUniquePeriodicWork("operativo_backup", ExistingPeriodicWorkPolicy.UPDATE, backup.build());
      Builder digest = new Builder(DigestWorker.class, 24L, hours);
      // First digest runs at the next 08:00 local time.
      ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
      // with(LocalTime) keeps today's date and zone and sets the time to exactly 08:00.
      ZonedDateTime next8am = now.with(LocalTime.of(8, 0));
      // If 08:00 today is not after now, including exactly 08:00, tomorrow's is used: at 07:30 the
      // delay is 1,800,000 ms, at 09:00 it is 82,800,000 ms. Across a DST change the gap can shift
      // by an hour, because plusDays keeps the local time.
      long delayMillis = Duration.between(now, !next8am.isAfter(now) ? next8am.plusDays(1L) : next8am).toMillis();
      TimeUnit millis = TimeUnit.MILLISECONDS;
      Intrinsics.checkNotNullParameter(millis, "timeUnit");
      digest.setInitialDelay(delayMillis, millis);
      digest.setConstraints(powerOk);
      mgr.enqueueUniquePeriodicWork("operativo_digest", ExistingPeriodicWorkPolicy.UPDATE, digest.build());
      // 15 minutes is the shortest period WorkManager allows for periodic work.
      Builder sync = new Builder(SyncWorker.class, 15L, minutes);
      Set syncTriggers = CollectionsKt.toSet(new LinkedHashSet<>());
      // Unlike the other three jobs, sync leaves its fourth flag false.
      Constraints networkOnline = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, syncTriggers);
      sync.setConstraints(networkOnline);
      mgr.enqueueUniquePeriodicWork("operativo_sync", ExistingPeriodicWorkPolicy.UPDATE, sync.build());
   }
}
