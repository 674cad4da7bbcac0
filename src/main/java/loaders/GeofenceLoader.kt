package loaders

import com.renvatro.android.smartpanicsNG.application.SettingsStore
import utils.ServiceUrls

/** The account's geofences, fetched from the server and kept under SettingsStore.GEOFENCES. */
class GeofenceLoader : StoredListLoader(ServiceUrls.GEOFENCES, SettingsStore.GEOFENCES, 3)
