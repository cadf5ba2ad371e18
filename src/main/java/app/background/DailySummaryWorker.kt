/*
 * Reads the dashboard stats and turns them into one multi-line text. It posts that text as an
 * alert that opens "inicio", then stores the current time as the last digest day. Any exception
 * returns Result.failure.
 */
package app.background

import androidx.work.ListenableWorker.Result
import app.database.DatabaseProvider
import app.time.CurrencyFormatter

/**
 * Resumen diario: una unica notificacion con la radiografia del dia. Se omite
 * si no hubo mensajes, compromisos ni cartera vencida.
 */
class DailySummaryWorker {

    suspend operator fun invoke(): Result = runCatching {
        val repo = DatabaseProvider.recordRepository()
        val settings = repo.loadSettings()
        if (!settings.onboarded || !settings.dailyDigest) return@runCatching Result.success()

        val stats = repo.buildSummary()
        val pendientes = stats.pendingApprovals
        val compromisos = stats.tasksToday
        val capturados = stats.messagesToday
        // Each currency becomes "<formatted amount> <currency code>", joined with " · ". An empty map
        // gives an empty string, which the pending line replaces with "—".
        val porCobrarLinea = (stats.openByCurrency as Map<String, Long>).entries.joinToString(" · ") { (currency, amount) ->
            "${CurrencyFormatter.format(amount, currency)} $currency"
        }
        val vencidoLinea = (stats.overdueByCurrency as Map<String, Long>).entries.joinToString(" · ") { (currency, amount) ->
            "${CurrencyFormatter.format(amount, currency)} $currency"
        }

        // Pending approvals and open, not overdue, balances do not count here. A day with only
        // those sends nothing.
        if (capturados == 0 && compromisos == 0 && stats.overdueByCurrency.isEmpty()) return@runCatching Result.success()

        val resumen = buildString {
            append("Cartera pendiente: ${porCobrarLinea.ifBlank { "—" }}")
            // Overdue and approval lines appear only when they have content, while the other three
            // always appear.
            if (vencidoLinea.isNotBlank()) append("\nCartera vencida: $vencidoLinea")
            append("\nCompromisos de hoy: $compromisos")
            if (pendientes > 0) append("\nAprobaciones pendientes: $pendientes")
            append("\nMensajes capturados ayer/hoy: $capturados")
        }
        // A fixed id means each new summary replaces the previous one instead of stacking.
        DatabaseProvider.notifier().notifyAlert("Tu resumen de W-OPS", 4001, resumen, "inicio")
        // Written only after posting, so skipped days leave the stored time unchanged.
        DatabaseProvider.settingsRepository().setLastDigestDayMs(System.currentTimeMillis())
        Result.success()
    }.getOrElse { Result.failure() }
}
