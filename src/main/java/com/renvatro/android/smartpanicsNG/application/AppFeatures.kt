package com.renvatro.android.smartpanicsNG.application

/** Feature switches kept in the settings store. */
object AppFeatures {
    /** True: a confirmed alarm opens the alarm map; false: it is sent at once. */
    @JvmStatic
    fun isMapAlarmEnabled(): Boolean = RenvaTroApplication.getInstance().store.bool(SettingsStore.MAP_ALARM_ENABLED, true)
}
