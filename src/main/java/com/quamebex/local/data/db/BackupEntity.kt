/*
 * Immutable record of one backup, with its location and size in bytes.
 */
package com.quamebex.local.data.db

/**
 * The defaults describe an encrypted, successful backup with no cloud provider.
 */
data class BackupEntity(
    val id: String,
    val createdAt: Long = System.currentTimeMillis(),
    val location: String,
    val sizeBytes: Long,
    val encrypted: Boolean = true,
    val cloudProvider: String? = null,
    val status: String = "OK",
    val message: String? = null,
)
