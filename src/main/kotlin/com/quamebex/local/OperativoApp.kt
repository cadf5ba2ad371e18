package com.quamebex.local

import android.app.Application

class OperativoApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
