package com.quamebex.local.wops

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.business.PendingMailSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends the PENDING business mail: one PendingMailSender pass, off the main thread. */
class CommercialMailWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    @Suppress("UNCHECKED_CAST")
    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO, PendingMailSender(this, null) as suspend CoroutineScope.() -> Result)
}
