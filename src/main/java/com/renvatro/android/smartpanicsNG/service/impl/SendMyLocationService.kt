package com.renvatro.android.smartpanicsNG.service.impl

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.location.LocationTracker

/** Sends the device's latest position once (the home screen's "update position"); fails when there is none. */
class SendMyLocationService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = try {
        LocationTracker(applicationContext).trackLocation()
        Result.success()
    } catch (e: Exception) {
        Result.failure()
    }
}
