package com.renvatro.android.smartpanicsNG.service.impl

import alarms.AlarmTracker
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/** Runs while an alarm is active; the widget checks for it to reopen the alarm's screen. */
class AlarmBackgroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The alarm has been sent: it stays active, and its screen sends nothing again, until it is cancelled. */
        @JvmStatic
        fun start(context: Context, alarm: String) {
            AlarmTracker.track(alarm)
            context.startService(Intent(context, AlarmBackgroundService::class.java))
        }

        /** The alarm has been cancelled. */
        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, AlarmBackgroundService::class.java))
        }
    }
}
