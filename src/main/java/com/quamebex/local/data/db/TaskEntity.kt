package com.quamebex.local.data.db

/** Tarea. kind por defecto: 'MINE'. */
data class TaskEntity(
    val id: String,
    val title: String,
    val detail: String? = null,
    val kind: String = "MINE",
    val counterparty: String? = null,
    val contactId: String? = null,
    val dueAt: Long? = null,
    val priority: Int = 1,
    val status: String = "OPEN",
    val sourceMessageId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val completedAt: Long? = null,
)
