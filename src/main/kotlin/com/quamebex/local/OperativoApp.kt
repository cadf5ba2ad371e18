package com.quamebex.local

import android.app.Application
import app.database.DatabaseProvider

class OperativoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        DatabaseProvider.application = this
    }
}
