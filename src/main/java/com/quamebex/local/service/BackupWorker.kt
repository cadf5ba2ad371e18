package com.quamebex.local.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.background.BackupCopyTask

/** WorkManager job every 24 h (WorkScheduler): the automatic encrypted backup of BackupCopyTask. */
class BackupWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = BackupCopyTask()()
}
