/*
 * Immutable record of one approval request, optionally carrying a money amount, a currency and a
 * source message id.
 */
package com.quamebex.local.data.db

/**
 * Status starts as PENDING, and createdAt is read from the system clock when the object is built,
 * so copy() keeps the original value.
 */
data class ApprovalEntity(
    val id: String,
    val title: String,
    val requestedBy: String,
    val amountCents: Long? = null,
    val currency: String? = null,
    val detail: String? = null,
    val status: String = "PENDING",
    val sourceMessageId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val decidedAt: Long? = null,
)
