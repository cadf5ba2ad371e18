/*
 * Immutable summary of one conversation with a contact or a group.
 */
package com.quamebex.local.data.db

/**
 * lastMessageAt has no default and must be supplied, while messageCount starts at zero.
 */
data class ConversationEntity(
    val id: String,
    val contactKey: String,
    val title: String,
    val isGroup: Boolean,
    val lastMessageAt: Long,
    val messageCount: Int = 0,
    val pinned: Boolean = false,
    val archived: Boolean = false,
    val lastPreview: String? = null,
)
