package license

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore

/** The licence (terms) version the user last accepted on this device. */
object LicenseStore {
    @JvmStatic
    fun getAccepted(): String? = RenvaTroApplication.getInstance().store.stringOrNull(SettingsStore.LICENSE_ACCEPTED)

    @JvmStatic
    fun setAccepted(version: String?) = RenvaTroApplication.getInstance().store.put(SettingsStore.LICENSE_ACCEPTED, version)

    @JvmStatic
    fun clear() = setAccepted(null)
}
