package com.renvatro.android.smartpanicsNG.application

import android.app.Application

/**
 * The app singleton. Java callers read the static fields [instance], [settings] and [alarmConfig];
 * Kotlin callers use the companion's functions.
 */
class RenvaTroApplication : Application() {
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

    // --- home screen (issue 6) ---

    /** Starts a hardware-button service, with [action] when there is one. */
    fun startButtonService(service: Class<out android.app.Service>, action: String?) {
        startService(android.content.Intent(this, service).setAction(action))
    }

    /** True while the service of any hardware button runs. */
    fun isBluetoothServiceRunning(): Boolean = listOf(
        com.renvatro.android.smartpanicsNG.features.btbutton.service.FlicButtonService::class.java,
        com.renvatro.android.smartpanicsNG.features.btbutton.service.Flic2ButtonService::class.java,
        com.renvatro.android.smartpanicsNG.features.btbutton.ValrtService::class.java,
        com.renvatro.android.smartpanicsNG.features.btbutton.service.GarnetButtonService::class.java,
        com.renvatro.android.smartpanicsNG.features.btbutton.service.KbeaconButtonService::class.java,
    ).any { isServiceRunning(it) }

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

        // --- issue 6 ---
    }
}
