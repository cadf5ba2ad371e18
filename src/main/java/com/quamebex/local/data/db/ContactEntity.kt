/*
 * Immutable contact record holding an id, a separate normalizedKey and a group flag.
 */
package com.quamebex.local.data.db

/**
 * tags defaults to an empty string rather than null, and createdAt is taken from the system clock
 * at construction.
 */
data class ContactEntity(
    val id: String,
    val displayName: String,
    val normalizedKey: String,
    val phone: String? = null,
    val isGroup: Boolean = false,
    val company: String? = null,
    val tags: String = "",
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val lastMessageAt: Long? = null,
)
