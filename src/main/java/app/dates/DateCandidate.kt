package app.dates

/**
 * A date or time DateParser read: the moment, whether a time of day was given (else dateOnly, held
 * at 09:00), and the matched words with their [start, end) span in the normalized text.
 */
data class DateCandidate(
    @JvmField val epochMillis: Long,
    @JvmField val hasTime: Boolean,
    @JvmField val dateOnly: Boolean,
    @JvmField val text: String,
    @JvmField val start: Int,
    @JvmField val end: Int,
)
