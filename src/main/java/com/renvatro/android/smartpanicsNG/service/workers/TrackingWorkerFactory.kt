package com.renvatro.android.smartpanicsNG.service.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.location.LocationTracker

/**
 * Builds WorkerTrackingLocation with its LocationTracker (its only constructor takes one); other
 * workers take WorkManager's default path.
 */
class TrackingWorkerFactory : WorkerFactory() {
    private var tracker: LocationTracker? = null

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        if (workerClassName != WorkerTrackingLocation::class.java.name) return null
        val tracker = tracker ?: LocationTracker(appContext).also { tracker = it }
        return WorkerTrackingLocation(appContext, workerParameters, tracker)
    }
}
