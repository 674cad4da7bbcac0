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
    private var alarmPending = false
    private var language: com.renvatro.android.smartpanicsNG.domain.Language? = null
    private var openActivities = 0
    private var currentActivity: android.app.Activity? = null
    private val contactStore by lazy { ContactStore(this) }

    init {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: android.app.Activity, state: android.os.Bundle?) { openActivities++ }
            override fun onActivityStarted(activity: android.app.Activity) {}
            override fun onActivityResumed(activity: android.app.Activity) { currentActivity = activity }
            override fun onActivityPaused(activity: android.app.Activity) { if (currentActivity === activity) currentActivity = null }
            override fun onActivityStopped(activity: android.app.Activity) {}
            override fun onActivitySaveInstanceState(activity: android.app.Activity, state: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: android.app.Activity) { openActivities-- }
        })
    }

    @Suppress("DEPRECATION")
    fun isServiceRunning(service: Class<*>): Boolean =
        (getSystemService(ACTIVITY_SERVICE) as android.app.ActivityManager).getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == service.name }

    /** An alarm handed to the home screen is still pending: the widget opens Home rather than send another. */
    fun shouldOpenHome(): Boolean = alarmPending

    fun setAlarmPending(pending: Boolean) {
        alarmPending = pending
    }

    fun isAppRunning(): Boolean = openActivities > 0

    /** The activity in front, or null. */
    fun getCurrentActivity(): android.app.Activity? = currentActivity

    /** 1 when the alarms are guarded by the security password. */
    fun getConfirmMode(): Int = store.int(SettingsStore.ALARM_SECURITY_MODE)

    fun getDefaultBackground(): android.graphics.drawable.BitmapDrawable? = storedBitmap("background_default.png")?.let { android.graphics.drawable.BitmapDrawable(resources, it) }

    fun getCustomBackground(): android.graphics.drawable.BitmapDrawable? = storedBitmap("background_custom.png")?.let { android.graphics.drawable.BitmapDrawable(resources, it) }

    fun getLogoBitmap(): android.graphics.Bitmap? = storedBitmap("logo.png")

    private fun storedBitmap(name: String): android.graphics.Bitmap? = android.graphics.BitmapFactory.decodeFile(java.io.File(filesDir, name).path)

    fun updateContact(contact: com.renvatro.android.smartpanicsNG.domain.Contact) = contactStore.update(contact)

    fun deleteContact(id: Long) = contactStore.delete(id)

    fun getMLanguage(): com.renvatro.android.smartpanicsNG.domain.Language? = language ?: com.renvatro.android.smartpanicsNG.domain.Language(store.string(SettingsStore.LANGUAGE)).also { language = it }

    /** Applies the language to the app's resources; [save] keeps it for the next start. */
    fun changeLanguage(language: com.renvatro.android.smartpanicsNG.domain.Language, save: Boolean) {
        this.language = language
        if (save) store.put(SettingsStore.LANGUAGE, language.code)
        if (language.code.isNotEmpty()) {
            val conf = resources.configuration
            conf.setLocale(java.util.Locale(language.code))
            @Suppress("DEPRECATION")
            resources.updateConfiguration(conf, resources.displayMetrics)
        }
    }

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
        @JvmStatic
        fun getAppInitializer(): AppInitializer = AppInitializer(getInstance().store)

        @JvmStatic
        fun getMContext(): RenvaTroApplication = getInstance()

        /** The code sent with an alarm type (ON MY WAY goes with the panic code); null for other types. */
        @JvmStatic
        fun getAlarmCode(alarm: String?): String? =
            codeFor(alarm, SettingsStore.PANIC_CODE, SettingsStore.FIRE_CODE, SettingsStore.ASSISTANCE_CODE)

        @JvmStatic
        fun getAlarmCancelCode(alarm: String?): String? =
            codeFor(alarm, SettingsStore.PANIC_CANCEL_CODE, SettingsStore.FIRE_CANCEL_CODE, SettingsStore.ASSISTANCE_CANCEL_CODE)

        private fun codeFor(alarm: String?, panic: String, fire: String, assistance: String): String? {
            val key = when (alarm) {
                "SOS", "ON MY WAY" -> panic
                "FIRE" -> fire
                "ASSISTANCE" -> assistance
                else -> return null
            }
            return getInstance().store.stringOrNull(key)
        }

        // --- issue 5 ---

        // --- issue 6 ---

        @JvmStatic
        fun getAppData(): AppData = AppData(getInstance())

        @JvmStatic
        fun getUserPreferences(): UserPreferences = UserPreferences(getInstance().store)
    }
}
