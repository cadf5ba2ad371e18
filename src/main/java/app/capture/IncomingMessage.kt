package app.capture

/** One message to store and analyse, from capture, a chat import, another device or demo data. */
data class IncomingMessage(
    val conversationTitle: String,
    val isGroup: Boolean,
    val senderName: String?,
    val body: String,
    val timestamp: Long,
    val sourcePackage: String,
    val hasAttachment: Boolean = false,
    val isVoiceNote: Boolean = false,
    val voiceDurationSec: Int? = null,
)
