package com.quamebex.local.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.background.ReminderCheck

/** WorkManager job every 6 h (WorkScheduler): one reminder pass of ReminderCheck. */
class ReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = ReminderCheck(this).run()
}
