package com.quamebex.local.data.db

/** An item pulled from a message: type from InsightType, status from InsightStatus. */
data class InsightEntity(
    val id: String,
    val messageId: String,
    val conversationId: String,
    val type: String,
    val title: String,
    val detail: String,
    val amountCents: Long? = null,
    val currency: String? = null,
    val dueAt: Long? = null,
    val counterparty: String? = null,
    val confidence: Double,
    val status: String = "OPEN",
    val createdAt: Long = System.currentTimeMillis(),
)
