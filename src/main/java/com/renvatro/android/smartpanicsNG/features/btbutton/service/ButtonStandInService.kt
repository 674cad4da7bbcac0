package com.renvatro.android.smartpanicsNG.features.btbutton.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Stand-in for the Bluetooth button services: a plain started service (sticky by default) that talks to no device. */
open class ButtonStandInService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
