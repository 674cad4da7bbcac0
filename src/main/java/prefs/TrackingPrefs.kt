package prefs

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore

/** Tracking preferences, read from the app's settings store. */
object TrackingPrefs {
    private fun store(): SettingsStore = RenvaTroApplication.getInstance().store

    /** Metres between two sent positions. */
    @JvmStatic
    fun getMinDistance(): Int = store().int(SettingsStore.TRACKING_MIN_DISTANCE)

    /** Minutes between two sent positions. */
    @JvmStatic
    fun getMinTimeMinutes(): Int = store().int(SettingsStore.TRACKING_MIN_TIME_MINUTES)

    /** 2 = active tracking. */
    @JvmStatic
    fun getTrackingMode(): Int = store().int(SettingsStore.TRACKING_MODE)

    /** Km/h that raise the speed alert; 0 = off. */
    @JvmStatic
    fun getMaxSpeed(): Int = store().int(SettingsStore.TRACKING_MAX_SPEED)

    /** Hide mode: positions are not sent. */
    @JvmStatic
    fun isHideMode(): Boolean = store().bool(SettingsStore.HIDE_MODE)

    @JvmStatic
    fun setHideMode(hide: Boolean) = store().put(SettingsStore.HIDE_MODE, hide)
}
