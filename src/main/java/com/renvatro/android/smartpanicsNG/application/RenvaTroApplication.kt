package com.renvatro.android.smartpanicsNG.application

import android.app.Application
import androidx.work.Configuration
import com.renvatro.android.smartpanicsNG.service.workers.TrackingWorkerFactory
import geofence.GeofenceRepository
import android.location.Location
import android.location.LocationManager
import logging.EventLogger
import model.LoginResponse
import requests.AlarmMessage
import requests.RequestDispatcher
import transmission.SmsSender
import transmission.TransmissionListener
import utils.DeviceInfo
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
    }

    // --- core (issue 3: login, transmission) ---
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

    /** Keeps what the login brought: token, account, user, alarm names and codes, and the answer itself. */
    fun saveLogin(response: LoginResponse, refresh: Boolean) {
        savedLogin = response
        store.put(SettingsStore.LOGIN_RESPONSE, response.toJson())
        response.getToken()?.let { store.put(SettingsStore.AUTH_TOKEN, it) }
        val info = response.getAccountInfo() ?: return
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
        ).forEach { (key, value) -> if (value != null) store.put(key, value) }
    }

    /** Sends an alarm packet (type, its code, its cancel code) through the dispatcher; SMS when the server is out of reach. */
    fun sendAlarm(type: String, code: String?, cancelCode: String?, handlerId: Long, counter: Int) {
        val logger = EventLogger()
        val location = lastLocation()
        val request = AlarmMessage(
            object : TransmissionListener {
                override fun onSmsFallback(smsMessages: List<String>, smsNumber: String) {
                    logger.logInfo("Alarm $type sent by SMS")
                    getSmsSender().send(smsMessages, smsNumber, true)
                }

                override fun onSuccess(packetId: String, timestamp: Long, response: String) {
                    logger.logInfo("Alarm $type delivered: $response")
                }

                override fun onError(packetId: String, timestamp: Long) {
                    logger.logError("Alarm $type not delivered")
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

    private fun lastLocation(): Location? = try {
        val manager = getSystemService(LocationManager::class.java)
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    } catch (e: SecurityException) {
        null
    }

    // --- alarm dialog, contacts, widget (issue 4) ---

    // --- tracking, worker, group member (issue 5) ---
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
        /** The last saved login answer, or null before any login. */
        @JvmStatic
        fun getLoginResponse(): LoginResponse? {
            val app = getInstance()
            if (app.savedLogin == null) {
                app.savedLogin = app.store.stringOrNull(SettingsStore.LOGIN_RESPONSE)?.let { LoginResponse.fromJson(it) }
            }
            return app.savedLogin
        }

        // --- issue 4 ---

        // --- issue 5 ---
        @JvmStatic
        fun getGeofenceRepository(): GeofenceRepository = GeofenceRepository(getInstance().store)

        // --- issue 6 ---
    }
}
