package com.renvatro.android.smartpanicsNG.application

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.Configuration
import com.renvatro.android.smartpanicsNG.service.impl.BatteryService
import com.renvatro.android.smartpanicsNG.service.workers.TrackingWorkerFactory
import com.squareup.picasso.PicassoProvider
import geofence.GeofenceRepository
import android.location.Location
import logging.EventLogger
import model.LoginResponse
import requests.AlarmMessage
import requests.RequestDispatcher
import transmission.SmsSender
import transmission.TransmissionListener
import utils.DeviceInfo
import utils.ReceiverHelper
import kotlin.math.roundToInt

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
        // Picasso.get() takes its context from PicassoProvider: the manifest declares it, this gives it to hosts
        // that create no manifest providers (Robolectric)
        PicassoProvider().attachInfo(this, null)
        // BatteryService runs while the battery is low: the battery-low broadcast starts it, battery-okay stops it
        ReceiverHelper.register(this, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val battery = Intent(context, BatteryService::class.java)
                if (intent.action == Intent.ACTION_BATTERY_LOW) startService(battery) else stopService(battery)
            }
        }, IntentFilter(Intent.ACTION_BATTERY_LOW).apply { addAction(Intent.ACTION_BATTERY_OKAY) }, false)
    }

    // --- login and transmission ---
    private val sms by lazy { SmsSender(this) }
    private var savedLogin: LoginResponse? = null

    fun getSmsSender(): SmsSender = sms

    /** The next packet counter; each call counts one more. */
    @Synchronized
    fun getMessageCounter(): Int {
        val next = store.int(SettingsStore.MESSAGE_COUNTER) + 1
        store.put(SettingsStore.MESSAGE_COUNTER, next)
        return next
    }

    /**
     * Keeps what the login brought: token, account, user, alarm names and codes, and the answer itself; of the
     * previous login's account values and configuration keys, what this login does not bring goes. A login
     * for another user asks the home screen to restart (ServiceOptions.needsRestart), so it shows that account.
     */
    fun saveLogin(response: LoginResponse, refresh: Boolean) {
        getLoginResponse().getSettings().getConfig()?.keys?.forEach { store.put(it, null) }
        savedLogin = response
        store.put(SettingsStore.LOGIN_RESPONSE, response.toJson())
        response.getToken()?.let { store.put(SettingsStore.AUTH_TOKEN, it) }
        response.getSettings().getLicenseVersion()?.let { store.put(SettingsStore.LICENSE_VERSION, it) }
        response.getSettings().getConfig()?.forEach { (key, value) -> store.put(key, configValue(value)) }
        val info = response.getAccountInfo() ?: return
        if (info.userName != store.stringOrNull(SettingsStore.USER_NAME)) store.put(SettingsStore.RESTART_NEEDED, true)
        mapOf(
            SettingsStore.ACCOUNT to info.account, SettingsStore.ACCOUNT_NUMBER to info.accountNumber,
            SettingsStore.ACCOUNT_ID to info.accountId, SettingsStore.GROUP_ID to info.groupId,
            SettingsStore.USER_ID to info.userId, SettingsStore.USER_NAME to info.userName,
            SettingsStore.USER_PHONE to info.userPhone, SettingsStore.PANIC_NAME to info.panicName,
            SettingsStore.FIRE_NAME to info.fireName, SettingsStore.ASSISTANCE_NAME to info.assistanceName,
            SettingsStore.PANIC_CODE to info.panicCode, SettingsStore.FIRE_CODE to info.fireCode,
            SettingsStore.ASSISTANCE_CODE to info.assistanceCode, SettingsStore.PANIC_CANCEL_CODE to info.panicCancelCode,
            SettingsStore.FIRE_CANCEL_CODE to info.fireCancelCode,
            SettingsStore.ASSISTANCE_CANCEL_CODE to info.assistanceCancelCode
        ).forEach { (key, value) -> store.put(key, value) }
    }

    /** A configuration value as the store keeps it: whole numbers as Int, "#RRGGBB" colours as colour ints, lists as JSON. */
    private fun configValue(value: Any?): Any? = when {
        value is Double && value % 1 == 0.0 -> value.toInt()
        value is String && value.startsWith("#") -> android.graphics.Color.parseColor(value)
        value is List<*> -> com.google.gson.Gson().toJson(value)
        else -> value
    }

    /**
     * Sends an alarm packet (type, its code, its cancel code) through the dispatcher; SMS when the server is out of reach.
     * Once it is answered (delivered, refused or handed to SMS), no alarm is transmitting any more.
     */
    fun sendAlarm(type: String, code: String?, cancelCode: String?, handlerId: Long, counter: Int) {
        val logger = EventLogger()
        val location = lastLocation()
        val request = AlarmMessage(
            object : TransmissionListener {
                override fun onSmsFallback(smsMessages: List<String>, smsNumber: String) {
                    logger.logInfo("Alarm $type sent by SMS")
                    setAlarmTransmitting(false)
                    getSmsSender().send(smsMessages, smsNumber, true)
                }

                override fun onSuccess(packetId: String, timestamp: Long, response: String) {
                    logger.logInfo("Alarm $type delivered: $response")
                    setAlarmTransmitting(false)
                }

                override fun onError(packetId: String, timestamp: Long) {
                    logger.logError("Alarm $type not delivered")
                    setAlarmTransmitting(false)
                }
            },
            System.currentTimeMillis(), type, counter, 0, code ?: "", DeviceInfo.getDeviceId(this),
            location?.latitude?.toString() ?: "0", location?.longitude?.toString() ?: "0",
            location?.accuracy?.toString() ?: "0", location?.provider ?: "NULL",
            Math.round(DeviceInfo.getBatteryLevel(this)), location?.bearing?.roundToInt() ?: 0,
            cancelCode ?: "", "", "", location?.let { (it.speed * 3.6).roundToInt().toString() } ?: "", "", ""
        )
        RequestDispatcher.getInstance().enqueue(request, handlerId)
    }

    private fun lastLocation(): Location? = locationsync.LocationSubscriber.lastKnownLocation(this)

    // --- alarm dialog, contacts, widget ---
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

    // --- tracking, worker, group member ---
    private var trackingServiceRunning = false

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

    // --- home screen ---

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

    // what HomeActivity keeps of the session, the alarm in flight and the trip
    private var onMyWayActive = false
    private var homeActivity: java.lang.ref.WeakReference<android.app.Activity>? = null

    /** The user is out: the stored login, token and user go. */
    fun logout() {
        savedLogin = null
        listOf(SettingsStore.LOGIN_RESPONSE, SettingsStore.AUTH_TOKEN, SettingsStore.USER_ID).forEach { store.put(it, null) }
    }

    /** The logged-in screen in front. */
    fun registerActivity(activity: android.app.Activity) {
        currentActivity = activity
    }

    fun setHomeActivity(activity: android.app.Activity) {
        homeActivity = java.lang.ref.WeakReference(activity)
    }

    /** Tells the screens that the configuration a login brought has changed. */
    fun refreshConfig() {
        org.greenrobot.eventbus.EventBus.getDefault().post(homeconfig.ConfigurationChangeEvent())
    }

    /** Starts tracking when it is on. */
    fun startServices() {
        if (store.int(SettingsStore.TRACKING_STATE) != 0) {
            startService(android.content.Intent(this, com.renvatro.android.smartpanicsNG.service.impl.TrackingNewService::class.java)
                .setAction("com.renvatro.android.smartpanicsNG.START_TRACKING_SERVICE"))
        }
    }

    /** Tracking on (1) or off (0); stopping tells the tracking service. */
    fun toggleTracking() {
        val on = store.int(SettingsStore.TRACKING_STATE) == 0
        store.put(SettingsStore.TRACKING_STATE, if (on) 1 else 0)
        if (on) startServices() else sendBroadcast(android.content.Intent("com.renvatro.android.smartpanicsNG.STOP_TRACKING_SERVICE").setPackage(packageName))
    }

    fun getLastLoginCheck(): Long = store.long(SettingsStore.LAST_LOGIN_CHECK)

    fun setLastLoginCheck(time: Long) = store.put(SettingsStore.LAST_LOGIN_CHECK, time)

    fun setOnMyWayActive(active: Boolean) {
        onMyWayActive = active
    }

    /** One flag with the widget's pending alarm (WidgetReceiver clears it before handing an alarm to Home). */
    fun isAlarmTransmitting(): Boolean = alarmPending

    fun setAlarmTransmitting(transmitting: Boolean) = setAlarmPending(transmitting)

    fun getSettingsSecurityMode(): Int = store.int(SettingsStore.SETTINGS_SECURITY_MODE)

    /** 1 when the alarms are guarded by the security password (the same value as getConfirmMode). */
    fun getAlarmSecurityMode(): Int = getConfirmMode()

    /** The last known position as "lat,lon", or "" without one. */
    fun getLocationString(): String = lastLocation()?.let { "${it.latitude},${it.longitude}" } ?: ""

    companion object {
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

        // --- login ---
        /** The last saved login answer; an empty one (no account, no menu names) before any login. */
        @JvmStatic
        fun getLoginResponse(): LoginResponse {
            val app = getInstance()
            if (app.savedLogin == null) {
                app.savedLogin = app.store.stringOrNull(SettingsStore.LOGIN_RESPONSE)?.let { LoginResponse.fromJson(it) }
            }
            return app.savedLogin ?: LoginResponse()
        }

        // --- alarm dialog and widget ---
        @JvmStatic
        fun getAppInitializer(): AppInitializer = AppInitializer()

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

        // --- tracking ---
        @JvmStatic
        fun getGeofenceRepository(): GeofenceRepository = GeofenceRepository(getInstance().store)

        // --- home screen ---

        @JvmStatic
        fun setUserId(id: String) = getInstance().store.put(SettingsStore.USER_ID, id)

        @JvmStatic
        fun getAppData(): AppData = AppData(getInstance())

        @JvmStatic
        fun getUserPreferences(): UserPreferences = UserPreferences(getInstance().store)
    }
}
