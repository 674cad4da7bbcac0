package com.renvatro.android.smartpanicsNG.application

/** Per-device preferences, as the settings store keeps them. */
class UserPreferences(private val store: SettingsStore) {
    /** "true" when the password guard is on. */
    fun getSecurityEnabled(): String? = store.stringOrNull(SettingsStore.SECURITY_ENABLED)
    fun getImei(): String? = store.stringOrNull(SettingsStore.IMEI)
    fun setModulesLoadFailed(failed: Boolean) = store.put(SettingsStore.MODULES_LOAD_FAILED, failed)
    fun setMailsLoadFailed(failed: Boolean) = store.put(SettingsStore.MAILS_LOAD_FAILED, failed)
    fun setGeofencesLoadFailed(failed: Boolean) = store.put(SettingsStore.GEOFENCES_LOAD_FAILED, failed)
}
