package app.capture

/** One message read from a chat export by ChatParser; a media-only message has a blank body. */
data class ExportedMessage(
    val timestamp: Long,
    val sender: String?,
    val body: String,
    val hasAttachment: Boolean,
)
