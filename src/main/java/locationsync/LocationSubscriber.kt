package locationsync

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import task.CancelableTask
import ui.MainScheduler
import worker.WorkerScheduler

/** The device's latest known position (null when there is none, or no location permission). */
class LocationSubscriber(worker: WorkerScheduler, main: MainScheduler) : CancelableTask<Location?>(worker, main) {

    override fun run(): Location? = lastKnownLocation(RenvaTroApplication.getInstance())

    companion object {
        /** The newest fix any enabled provider holds. */
        @JvmStatic
        fun lastKnownLocation(context: Context): Location? {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return try {
                manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            } catch (e: SecurityException) {
                null
            }
        }
    }
}
