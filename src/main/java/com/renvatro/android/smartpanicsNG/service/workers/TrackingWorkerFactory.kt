package com.renvatro.android.smartpanicsNG.service.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.location.LocationTracker

/**
 * Builds WorkerTrackingLocation with its LocationTracker (its only constructor takes one); other
 * workers take WorkManager's default path. The worker is found by name, as WorkManager finds workers.
 */
class TrackingWorkerFactory : WorkerFactory() {
    private var tracker: LocationTracker? = null

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        if (workerClassName != WORKER) return null
        val tracker = tracker ?: LocationTracker(appContext).also { tracker = it }
        return Class.forName(WORKER)
            .getConstructor(Context::class.java, WorkerParameters::class.java, LocationTracker::class.java)
            .newInstance(appContext, workerParameters, tracker) as ListenableWorker
    }

    companion object {
        const val WORKER = "com.renvatro.android.smartpanicsNG.service.workers.WorkerTrackingLocation"
    }
}
