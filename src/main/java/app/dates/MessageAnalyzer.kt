package app.dates

import app.backup.ComparatorFactory

/** One insight read from a message; type is an InsightType name. */
data class MessageInsight(
    val type: String,
    val title: String,
    val amountCents: Long?,
    val currency: String?,
    val dueAt: Long?,
    val counterparty: String?,
    val confidence: Double,
)

/**
 * Turns one message into insights: one per intent of IntentPhrases that scores at least
 * MIN_SCORE, each carrying the message's best amount (MoneyParser) and due date (DateParser).
 */
object MessageAnalyzer {
    /** A lone weak word ("ok", "pago", "plata") gives no insight. */
    const val MIN_SCORE = 0.5
    const val TITLE_LENGTH = 80

    @JvmStatic
    @JvmOverloads
    fun analyze(text: String, timestamp: Long, defaultCurrency: String, counterparty: String? = null): List<MessageInsight> {
        val norm = TextNormalizer.normalize(text)
        val intents = intents(norm)
        if (intents.isEmpty()) return emptyList()
        val money = money(norm, defaultCurrency)
        val dueAt = DateParser.parse(text, timestamp)?.epochMillis
        val title = TextNormalizer.truncate(TITLE_LENGTH, text)
        return intents.map { MessageInsight(it.intent.name, title, money?.cents, money?.currency, dueAt, counterparty, it.score) }
    }

    /** Each intent scores its strongest phrase; a phrase inside a longer hit ("envio" in "te envio") counts only there. */
    private fun intents(norm: String): List<IntentScore> {
        @Suppress("UNCHECKED_CAST")
        val hits = (IntentPhrases.intentIndex as Map<MessageIntent, List<KeywordRule>>)
            .mapValues { (_, rules) -> rules.filter { IntentPhrases.containsPhrase(norm, it) } }
        val all = hits.values.flatten()
        return hits.mapNotNull { (intent, rules) ->
            val own = rules.filter { rule -> all.none { it.phrase.length > rule.phrase.length && IntentPhrases.containsPhrase(it.phrase, rule) } }
            val score = own.maxOfOrNull { it.weight } ?: 0.0
            if (score >= MIN_SCORE) IntentScore(intent, score, ArrayList(own)) else null
        }.sortedByDescending { it.score }
    }

    /**
     * The best amount: a number with a currency named just before it or in the words after it (up
     * to the next number), or with "$" before it or a money word in the message (then in the
     * default currency). Dates, times and counted days ("15/03", "10:30", "el 5", "en 3") are no amounts.
     */
    private fun money(norm: String, defaultCurrency: String): MoneyValue? {
        val hinted = MoneyParser.moneyHintPattern.containsMatchIn(norm)
        val numbers = MoneyParser.numberPattern.findAll(norm).toList()
        val found = ArrayList<MoneyValue>()
        numbers.forEachIndexed { n, number ->
            val start = number.range.first
            val end = number.range.last + 1
            val before = norm.substring(0, start)
            if (before.endsWith("/") || before.endsWith(":") || norm.startsWith("/", end) || norm.startsWith(":", end) ||
                notAmountBefore.containsMatchIn(before)) return@forEachIndexed
            val multiplier = MoneyParser.multiplierPattern.find(norm.substring(end))
            val factor = when (multiplier?.groupValues?.get(1)) { null -> 1L; "mil", "k" -> 1_000L; else -> 1_000_000L }
            val amountEnd = end + (multiplier?.range?.last?.plus(1) ?: 0)
            val window = norm.substring(maxOf(0, start - 6), minOf(numbers.getOrNull(n + 1)?.range?.first ?: norm.length, amountEnd + 24))
            val def = MoneyParser.currencies.firstOrNull { (it as CurrencyDef).regex.containsMatchIn(window) } as CurrencyDef?
            if (def == null && !hinted && !before.trimEnd().endsWith("$")) return@forEachIndexed
            val code = def?.code ?: defaultCurrency
            val parsed = MoneyParser.parseAmount(number.value, MoneyParser.decimalCommaCurrencies.contains(code)) ?: return@forEachIndexed
            found += MoneyValue((parsed.first as Long) * factor, code, norm.substring(start, amountEnd), parsed.second as Boolean, def != null, start, amountEnd)
        }
        return found.sortedWith(MoneyComparator(MoneyComparator(ComparatorFactory(0), 0), 1)).firstOrNull()
    }

    private val notAmountBefore = Regex("\\b(el|la|las|en)\\s+$")
}
