package app.backup

/** Resultado de una restauración: conteos por tabla o el mensaje de error. */
data class BackupResult(
    val ok: Boolean,
    val contacts: Int = 0,
    val conversations: Int = 0,
    val messages: Int = 0,
    val insights: Int = 0,
    val deals: Int = 0,
    val receivables: Int = 0,
    val error: String? = null,
    val tasks: Int = 0,
)
