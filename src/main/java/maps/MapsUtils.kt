package maps

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import java.util.Locale

/** Codes for the position packets: the location provider and the geofence state. */
object MapsUtils {

    /** "GPS", "NETWORK", … or "NULL" when the fix names no provider. */
    @JvmStatic
    fun getProviderCode(provider: String?): String = provider?.uppercase(Locale.US) ?: "NULL"

    /**
     * "D" (dentro) when the point lies inside the stored geofence polygon, else "F" (fuera).
     * The fix's precision does not change the answer.
     */
    @JvmStatic
    fun getGeofenceState(latitude: Double, longitude: Double, precision: Float): String {
        val coords = RenvaTroApplication.getGeofenceRepository().getGeofence().geocercaCoords
        var inside = false
        var j = coords.size - 1
        for (i in coords.indices) {
            val a = coords[i]
            val b = coords[j]
            if ((a.lat > latitude) != (b.lat > latitude) &&
                longitude < (b.lon - a.lon) * (latitude - a.lat) / (b.lat - a.lat) + a.lon
            ) inside = !inside
            j = i
        }
        return if (inside) "D" else "F"
    }
}
