package com.renvatro.android.smartpanicsNG.features.btbutton.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Stand-in for the Garnet button service: a plain started service that talks to no device. */
class GarnetButtonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
