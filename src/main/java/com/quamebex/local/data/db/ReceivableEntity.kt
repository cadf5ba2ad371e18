/*
 * Models one debt a client owes, with billed and paid cents, due time, and reminder and payment
 * times.
 */
package com.quamebex.local.data.db

/**
 * Amounts are whole cents, so the balance still owed is amountCents minus paidCents; issuedAt
 * defaults to creation time in epoch milliseconds.
 */
data class ReceivableEntity(
    val id: String,
    val clientName: String,
    val contactId: String? = null,     // si lo mapea a un contacto
    val phone: String? = null,
    val amountCents: Long,
    val paidCents: Long = 0,
    val currency: String,
    val issuedAt: Long = System.currentTimeMillis(),
    val dueAt: Long,
    val status: String = "PENDING",
    val lastReminderAt: Long? = null,
    val paidAt: Long? = null,
    val sourceInsightId: String? = null, // insight que lo originó
    val notes: String? = null,
)
