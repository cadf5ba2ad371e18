package com.quamebex.local.data.db

/** Total amount for one currency. */
data class CurrencyTotal(val currency: String?, val total: Long?)
