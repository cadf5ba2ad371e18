package com.quamebex.local.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.background.DailySummaryWorker

/** WorkManager job daily at 08:00 (WorkScheduler): the digest notification of DailySummaryWorker. */
class DigestWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = DailySummaryWorker()()
}
