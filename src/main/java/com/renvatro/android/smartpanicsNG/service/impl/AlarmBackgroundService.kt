package com.renvatro.android.smartpanicsNG.service.impl

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Runs while an alarm is active; the widget checks for it to reopen the alarm's screen. */
class AlarmBackgroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
