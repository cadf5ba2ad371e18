package com.quamebex.local.data.db

/** A payload queued for the server: status PENDING, SENT or FAILED. */
data class OutboxEntity(
    val id: String,
    val kind: String,
    val payload: String,
    val status: String = "PENDING",
    val attempts: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val lastAttemptAt: Long? = null,
    val error: String? = null,
)
