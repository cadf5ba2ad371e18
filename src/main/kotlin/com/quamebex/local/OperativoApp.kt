package com.quamebex.local

import android.app.Application
import androidx.work.Configuration
import app.common.WorkScheduler
import app.database.DatabaseProvider

/**
 * The app's start: hands itself to DatabaseProvider, makes the notification channels and schedules
 * the background work. WorkManager starts on demand from this Configuration.Provider.
 */
class OperativoApp : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        DatabaseProvider.application = this
        DatabaseProvider.notifier().createChannels()
        WorkScheduler.scheduleBackgroundWork(this)
    }
}
