package geofence

import com.renvatro.android.smartpanicsNG.application.SettingsStore
import org.json.JSONObject

/** A geofence: the polygon of its corner coordinates. */
class Geofence(val geocercaCoords: List<Coordinate> = emptyList()) {
    class Coordinate(val lat: Double, val lon: Double)
}

/**
 * The user's geofence, read from the geofence list the loader keeps in the store (the first row's
 * "geocercaCoords": [{"lat":…,"lon":…}, …]); no list or no row gives a geofence without corners.
 */
class GeofenceRepository(private val store: SettingsStore) {

    fun getGeofence(): Geofence {
        val coords = runCatching {
            JSONObject(store.string(SettingsStore.GEOFENCES)).getJSONArray("rows").getJSONObject(0).getJSONArray("geocercaCoords")
        }.getOrNull() ?: return Geofence()
        return Geofence((0 until coords.length()).map {
            val corner = coords.getJSONObject(it)
            Geofence.Coordinate(corner.getDouble("lat"), corner.getDouble("lon"))
        })
    }
}
