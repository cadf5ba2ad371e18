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

import collections.CollectionUtils;
import intrinsics.Intrinsics;
import work.Constraints;
import work.PeriodicWorkRequestBuilder;
import work.WorkRequest;
import workmanager.WorkManager;
import workspec.WorkSpec;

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
      Set triggers = CollectionUtils.toSet(new LinkedHashSet<>());
      // Shared by the reminder and digest requests; backup differs only in the first argument, 2
      // instead of 1.
      Constraints powerOk = new Constraints(1, false, false, true, false, -1L, -1L, triggers);
      TimeUnit hours = TimeUnit.HOURS;
      TimeUnit minutes = TimeUnit.MINUTES;
      // Each job's constraints are assigned on its workSpec before build() is called.
      PeriodicWorkRequestBuilder reminders = new PeriodicWorkRequestBuilder(ReminderWorker.class, 6L, hours, 30L, minutes);
      reminders.workSpec.constraints = powerOk;
      mgr.enqueueUniquePeriodicWork("operativo_reminders", 3, (WorkRequest)reminders.build());
      PeriodicWorkRequestBuilder backup = new PeriodicWorkRequestBuilder(BackupWorker.class, 24L, hours, 1L, hours);
      Set backupTriggers = CollectionUtils.toSet(new LinkedHashSet<>());
      Constraints powerAndStorage = new Constraints(2, false, false, true, false, -1L, -1L, backupTriggers);
      backup.workSpec.constraints = powerAndStorage;
      mgr.enqueueUniquePeriodicWork("operativo_backup", 3, (WorkRequest)backup.build());
      PeriodicWorkRequestBuilder digest = new PeriodicWorkRequestBuilder(DigestWorker.class, 24L, hours);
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
      // Converting milliseconds to milliseconds leaves the value unchanged.
      digest.workSpec.initialDelay = millis.toMillis(delayMillis);
      long remaining = Long.MAX_VALUE - System.currentTimeMillis();
      WorkSpec digestSpec = digest.workSpec;
      // Rejects a delay that would overflow long when added to the current time; a delay under a
      // day never comes near this bound.
      if (remaining <= digestSpec.initialDelay) {
         throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
      }
      digestSpec.constraints = powerOk;
      mgr.enqueueUniquePeriodicWork("operativo_digest", 3, (WorkRequest)digest.build());
      // 15 minutes is the shortest period WorkManager allows for periodic work.
      PeriodicWorkRequestBuilder sync = new PeriodicWorkRequestBuilder(SyncWorker.class, 15L, minutes);
      Set syncTriggers = CollectionUtils.toSet(new LinkedHashSet<>());
      // Unlike the other three jobs, sync leaves its fourth flag false.
      Constraints networkOnline = new Constraints(2, false, false, false, false, -1L, -1L, syncTriggers);
      sync.workSpec.constraints = networkOnline;
      mgr.enqueueUniquePeriodicWork("operativo_sync", 3, (WorkRequest)sync.build());
   }
}
