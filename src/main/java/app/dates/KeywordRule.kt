package app.dates

/** One phrase of IntentPhrases' tables (lowercase, unaccented) and its weight, 0 to 1. */
data class KeywordRule(@JvmField val phrase: String, @JvmField val weight: Double)
