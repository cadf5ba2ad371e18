package com.quamebex.local.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ---------------------------------------------------------------------------
// Evidence — a local file or note, optionally linked to an insight or contact.
// ---------------------------------------------------------------------------
@Entity(tableName = "evidence")
data class EvidenceEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val localPath: String? = null,
    val note: String = "",
    val transcript: String? = null,
    val relatedInsightId: String? = null,
    val contactId: String? = null,
    val sha256: String? = null,
    val sizeBytes: Long = 0,
    val createdAt: Long = System.currentTimeMillis(),
)
