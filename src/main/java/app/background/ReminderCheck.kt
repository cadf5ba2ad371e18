/*
 * Runs one reminder pass: when capture is enabled, it notifies about tasks due within twelve hours
 * and about receivables already due, and it reports failure if anything throws. Per-task
 * notification times are kept in private shared preferences, so the six-hour filter can skip tasks
 * that were announced recently.
 */
package app.background

import android.content.Context
import androidx.work.ListenableWorker
import app.time.CurrencyFormatter
import app.database.DatabaseProvider
import com.quamebex.local.service.ReminderWorker
import java.util.concurrent.TimeUnit

class ReminderCheck(private val worker: ReminderWorker) {
    suspend fun run(): ListenableWorker.Result = try {
        check()
        ListenableWorker.Result.success()
    } catch (_: Throwable) {
        ListenableWorker.Result.failure()
    }

    private suspend fun check() {
        val repo = DatabaseProvider.recordRepository()
        val notifier = DatabaseProvider.notifier()
        val settings = repo.loadSettings()
        if (!settings.captureEnabled) return
        val now = System.currentTimeMillis()
        val prefs = worker.applicationContext.getSharedPreferences("operativo_reminder_state", Context.MODE_PRIVATE)
        // Tasks due within 12 hours, skipping those already notified in the last 6 hours
        val dueTasks = repo.database.tasks()
            .dueUntil(now + TimeUnit.HOURS.toMillis(12))
            .filter { now - prefs.getLong("task_${it.id}", 0L) > TimeUnit.HOURS.toMillis(6) }
        if (dueTasks.isNotEmpty()) {
            // A task with a null dueAt never counts as overdue. For example, three due tasks with
            // one due before now give the title "1 compromiso(s) vencido(s)" instead of the count
            // for today.
            val overdue = dueTasks.count { it.dueAt?.let { due -> due < now } ?: false }
            val title = if (overdue > 0) "$overdue compromiso(s) vencido(s)" else "${dueTasks.size} compromiso(s) para hoy"
            notifier.notifyAlert(title, 2001, dueTasks.take(5).joinToString("\n") { it.title }, "compromisos")
            val editor = prefs.edit()
            // Only the notified tasks get a new timestamp, and this happens after the alert is
            // posted. Tasks skipped by the filter keep their older time.
            dueTasks.forEach { editor.putLong("task_${it.id}", now) }
            editor.apply()
        }
        val receivables = repo.database.receivables().dueUntil(now)
        if (receivables.isNotEmpty()) {
            // Outstanding total per currency
            val byCurrency = receivables.groupBy { it.currency }.map { (c, items) ->
                val amount = items.sumOf { it.amountCents - it.paidCents }
                // Each currency gets one formatted outstanding sum. For example, items of 1000−400
                // and 500−0 cents in the same currency give 1100.
                CurrencyFormatter.formatAmount(amount, c, settings.decimalComma)
            }
            // The totals line comes first, then the names of at most four customers.
            notifier.notifyAlert("${receivables.size} cobranza(s) vencida(s)", 2002, byCurrency.joinToString(" · ") + "\n" + receivables.take(4).joinToString("\n") { it.clientName }, "cobranzas")
        }
    }
}
