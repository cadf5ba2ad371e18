package com.quamebex.local.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ---------------------------------------------------------------------------
// Deal in the pipeline.
//
// amountCents keeps money as an integer; the currency is stored alongside.
// ---------------------------------------------------------------------------
@Entity(tableName = "deals")
data class DealEntity(
    @PrimaryKey val id: String,
    val title: String,
    val contactId: String? = null,
    val clientName: String,
    val stage: String,
    val amountCents: Long,
    val currency: String,
    val probability: Int = 50,
    val nextStep: String? = null,
    val nextActionAt: Long? = null,
    val sourceInsightId: String? = null,
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
