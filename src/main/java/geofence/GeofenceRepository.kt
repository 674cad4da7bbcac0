package geofence

/** A geofence: the polygon of its corner coordinates. */
class Geofence(val geocercaCoords: List<Coordinate> = emptyList()) {
    class Coordinate(val lat: Double, val lon: Double)
}

/** Holds the user's geofence, as the geofence loader last saved it. */
class GeofenceRepository {
    private var geofence = Geofence()

    fun getGeofence(): Geofence = geofence

    fun save(geofence: Geofence) {
        this.geofence = geofence
    }
}
