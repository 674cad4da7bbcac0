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
    }

    /** What TermsConditionsFragment reads through the companion. */
    interface ApplicationCompanion {
        fun getUser(): AppSession.User?
    }

    companion object : ApplicationCompanion {
        @JvmField
        var instance: RenvaTroApplication? = null

        @JvmField
        var alarmConfig: AlarmConfig? = null

        @JvmStatic
        fun getInstance(): RenvaTroApplication = instance!!

        @JvmStatic
        fun getServerConfig(): ServerConfig = ServerConfig(getInstance().store)

        @JvmStatic
        fun getSession(): AppSession = AppSession

        override fun getUser(): AppSession.User? = AppSession.getUser()
    }
}
