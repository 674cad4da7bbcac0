package com.renvatro.android.smartpanicsNG.service.impl

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Runs while the battery is low; TrackingNewService's notification says so while it runs. */
class BatteryService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
