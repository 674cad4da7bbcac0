package com.renvatro.android.smartpanicsNG.application

import android.app.Application
import androidx.work.Configuration
import com.renvatro.android.smartpanicsNG.service.workers.TrackingWorkerFactory
import geofence.GeofenceRepository

/**
 * The app singleton. Java callers read the static fields [instance], [settings] and [alarmConfig];
 * Kotlin callers use the companion's functions.
 */
class RenvaTroApplication : Application(), Configuration.Provider {
    lateinit var store: SettingsStore
        private set

    override fun onCreate() {
        super.onCreate()
        store = SettingsStore(this)
        instance = this
        alarmConfig = AlarmConfig(store)
        settings = AppSettings(store)
    }

    // --- core (issue 3: login, transmission) ---

    // --- alarm dialog, contacts, widget (issue 4) ---

    // --- tracking, worker, group member (issue 5) ---
    private var trackingServiceRunning = false
    private val geofenceRepository = GeofenceRepository()

    /** WorkManager starts on demand with the factory that builds WorkerTrackingLocation. */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(TrackingWorkerFactory()).build()

    fun setTrackingServiceRunning(running: Boolean) {
        trackingServiceRunning = running
    }

    /** The packet counter that every sent packet takes its number from. */
    fun getNextSequence(): Int = getMessageCounter()

    /** The number alarm packets carry in their code field: the packet counter (as HomeActivity sends it). */
    fun getAccountCode(): Int = getMessageCounter()

    // --- home screen (issue 6) ---

    /** What TermsConditionsFragment reads through the companion. */
    interface ApplicationCompanion {
        fun getUser(): AppSession.User?
    }

    companion object : ApplicationCompanion {
        @JvmField
        var instance: RenvaTroApplication? = null

        @JvmField
        var alarmConfig: AlarmConfig? = null

        @JvmField
        var settings: AppSettings? = null

        @JvmStatic
        fun getInstance(): RenvaTroApplication = instance!!

        @JvmStatic
        fun getServerConfig(): ServerConfig = ServerConfig(getInstance().store)

        @JvmStatic
        fun getSession(): AppSession = AppSession

        @JvmStatic
        fun getSettings(): AppSettings = settings!!

        override fun getUser(): AppSession.User? = AppSession.getUser()

        // --- core (issue 3) ---

        // --- issue 4 ---

        // --- issue 5 ---
        @JvmStatic
        fun getGeofenceRepository(): GeofenceRepository = getInstance().geofenceRepository

        // --- issue 6 ---
    }
}
