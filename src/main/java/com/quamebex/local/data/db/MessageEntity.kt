package com.quamebex.local.data.db

import java.util.UUID

/** One chat line, stored once: the fingerprint is unique in the messages table. */
data class MessageEntity(
    val id: String = UUID.randomUUID().toString(),
    val conversationId: String,
    val conversationTitle: String,
    val senderName: String? = null,
    val body: String,
    val timestamp: Long,
    val capturedAt: Long = System.currentTimeMillis(),
    val sourcePackage: String,
    val isGroup: Boolean = false,
    val isVoiceNote: Boolean = false,
    val voiceDurationSec: Int? = null,
    val hasAttachment: Boolean = false,
    val fingerprint: String,
    val processed: Boolean = false,
)
