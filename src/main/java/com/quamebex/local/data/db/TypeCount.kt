package com.quamebex.local.data.db

/** Conteos por tipo. */
data class TypeCount(val type: String?, val count: Int)
