/*
 * Wraps LocationManager updates for a caller that calls start() and later stop(). The GPS and
 * network providers are used with high accuracy, otherwise only network. One listener, shared by
 * all providers, forwards each fix to the callback on the main thread.
 */
package helpers

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log

/** Location updates from Android's LocationManager (GPS and network, or network only), every [interval] ms. */
class LocationHelper(
    context: Context,
    private val callback: LocationCallback,
    private val interval: Long,
    private val highAccuracy: Boolean
) {
    fun interface LocationCallback {
        fun onLocation(location: Location)
    }

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listener = LocationListener { callback.onLocation(it) }

    fun start() {
        val providers = if (highAccuracy) listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        else listOf(LocationManager.NETWORK_PROVIDER)
        // Providers the device does not have are skipped rather than requested.
        for (provider in providers.filter { it in manager.allProviders }) {
            try {
                // A minimum distance of 0 means only the interval limits the updates; the main
                // looper delivers the callbacks on the main thread.
                manager.requestLocationUpdates(provider, interval, 0f, listener, Looper.getMainLooper())
            } catch (e: SecurityException) {
                Log.w("LocationHelper", "No location permission for $provider")
            }
        }
    }

    fun stop() {
        // Because every provider shares this one listener, this single call stops all of them.
        manager.removeUpdates(listener)
    }
}
