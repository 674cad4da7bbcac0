/*
 * Keeps a foreground service alive for up to four features: position tracking, geofence tracking,
 * a power-button listener and heartbeat, each held in a flag. Start and stop actions arrive either
 * as start commands or as broadcasts on an internal receiver. Both paths go through handleAction,
 * which updates the flags, stops the service once all four are off, and otherwise refreshes the
 * foreground notification. In tracking mode 2, a LocationHelper feeds fixes to onLocationUpdate.
 * It sends a position packet whenever the distance or time threshold is reached and may send one
 * speed alert. Packets are queued on RequestDispatcher under the two handler ids registered in
 * onCreate.
 */
package com.renvatro.android.smartpanicsNG.service.impl

import android.app.ActivityManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.util.Log

import utils.DeviceInfo
import utils.ReceiverHelper
import utils.ServiceUrls

import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity

import helpers.LocationHelper
import helpers.NotificationHelper

import maps.MapsUtils

import alarm.AlarmSender

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.roundToInt

import power.PowerButtonReceiver

import transmission.TransmissionListener

import requests.AlarmHandler
import network.PositionRequest
import requests.RequestDispatcher
import requests.AlarmMessage

import prefs.TrackingPrefs

class TrackingNewService: Service() {

    /**
     * This is null until updates start and again after STOP_TRACKING. applyTrackingSettings treats
     * null as a reason to start a new listener.
     */
    private var locationListener: LocationHelper? = null
    /**
     * This is the last fix sent, or the first fix seen. The distance threshold is measured from
     * it.
     */
    private var lastLocation: Location? = null
    private var minTimeMillis: Int = 0
    private var minDistance: Float = 0.toFloat()
    private var speedAlertSent: Boolean = false
    /**
     * These ids come from RequestDispatcher.register in onCreate and pick the handler on enqueue:
     * positions use one, speed alerts the other.
     */
    private var positionHandlerId: Long = 0
    private var alarmHandlerId: Long = 0
    private var trackingEnabled = false
    private var geofenceTrackingEnabled = false
    private var powerButtonEnabled = false
    private var heartbeatEnabled = false
    /**
     * This stays 0 until the first send. The first fix is sent through the no-last-location branch
     * anyway, so this zero is never compared.
     */
    private var lastSendTimeMillis = 0L
    private var powerButtonReceiver: BroadcastReceiver? = null

    private val actionReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "Receiving Broadcast, action: ${intent.action}")
            // A null action becomes "", which handleAction ignores.
            val action : String = intent.action ?: ""
            handleAction(action)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The running flag is set in onCreate and cleared in onDestroy, so it lasts as long as
        // this instance.
        RenvaTroApplication.getInstance().setTrackingServiceRunning(true)

        registerActionReceiver()
        Log.d(TAG, "onCreate")

        positionHandlerId = RequestDispatcher.getInstance().register(AlarmHandler("/Rest/p_posicionesSP/" +
                ServiceUrls.getAuthParams(true)))
        alarmHandlerId = RequestDispatcher.getInstance().register(AlarmHandler("/handler/SmartPanicsAlarmHandler" +
                ServiceUrls.getAuthParams(true)))

        minDistance = TrackingPrefs.getMinDistance().toFloat()
        // Minutes become milliseconds: a stored 5 gives 300000.
        minTimeMillis = TrackingPrefs.getMinTimeMinutes() * 60000
        Log.d(TAG, "Original MinTimeMil: ${TrackingPrefs.getMinTimeMinutes()}")

        // Mode 2 starts updates right away, but trackingEnabled stays false until a START_TRACKING
        // or CHECK action arrives.
        if (TrackingPrefs.getTrackingMode() == 2) {
            startLocationUpdates(minDistance, minTimeMillis)
        }
    }

    override fun onDestroy() {
        RenvaTroApplication.getInstance().setTrackingServiceRunning(false)

        unregisterReceiver(actionReceiver)
        Log.d(TAG, "onDestroy")
        stopForeground(true)

        // Despite its name, this unregisters the power-button receiver. Any exception is printed
        // and swallowed so that teardown reaches super.onDestroy.
        unregisterActionReceiver()
        locationListener?.stop()

        super.onDestroy()
    }

    /**
     * Both listed actions set their flag here, and then handleAction runs the same action again.
     * For the power button, the flag is already true, so the receiver is not registered twice. For
     * tracking, the second applyTrackingSettings changes nothing unless the prefs changed in
     * between.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "onStartCommand")
        intent?.let {
            intent.action?.let { action ->
                when (action) {
                    "com.renvatro.android.smartpanicsNG.START_POWERBTN_SERVICE" -> {
                        if (!powerButtonEnabled) startPowerButtonListener()
                        powerButtonEnabled = true
                    }
                    "com.renvatro.android.smartpanicsNG.START_TRACKING_SERVICE" -> {
                        trackingEnabled = true
                        applyTrackingSettings()
                    }
                }
                handleAction(action)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /* ---------------------------
    * Broadcast Manager
    * -------------------------- */

    private fun registerActionReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.START_TRACKING_GEOFENCE_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.STOP_TRACKING_GEOFENCE_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.START_TRACKING_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.STOP_TRACKING_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.CHECK_TRACKING_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.START_POWERBTN_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.STOP_POWERBTN_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.START_HEARTBEAT_SERVICE")
        intentFilter.addAction("com.renvatro.android.smartpanicsNG.STOP_HEARTBEAT_SERVICE")
        ReceiverHelper.register(this, actionReceiver, intentFilter, true)
    }

    private fun unregisterActionReceiver(){
        if(powerButtonReceiver !== null) {
            try {
                unregisterReceiver(powerButtonReceiver)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /* ---------------------------
     * Action Handler
     * -------------------------- */

    private fun handleAction(action: String){
        // Only the actions listed here refresh the notification. Any other string, including the
        // empty one, returns first.
        when (action) {
            "com.renvatro.android.smartpanicsNG.START_TRACKING_GEOFENCE_SERVICE" ->{
                geofenceTrackingEnabled = true
            }
            "com.renvatro.android.smartpanicsNG.STOP_TRACKING_GEOFENCE_SERVICE" ->{
                geofenceTrackingEnabled = false
                stopServiceIfIdle()
            }
            "com.renvatro.android.smartpanicsNG.START_TRACKING_SERVICE" ->{
                trackingEnabled = true
                applyTrackingSettings()
            }
            "com.renvatro.android.smartpanicsNG.STOP_TRACKING_SERVICE" ->{
                trackingEnabled = false
                // No more positions go out; the next start begins new updates.
                locationListener?.stop()
                locationListener = null
                stopServiceIfIdle()
            }
            "com.renvatro.android.smartpanicsNG.CHECK_TRACKING_SERVICE" ->{
                applyTrackingSettings()
            }
            "com.renvatro.android.smartpanicsNG.START_POWERBTN_SERVICE" ->{
                if(!powerButtonEnabled) startPowerButtonListener()
                powerButtonEnabled = true
            }
            "com.renvatro.android.smartpanicsNG.STOP_POWERBTN_SERVICE" ->{
                // The receiver is unregistered only while the flag is on, which avoids a second
                // unregister when STOP arrives twice.
                if(powerButtonEnabled) powerButtonReceiver?.let { unregisterReceiver(it) }
                powerButtonEnabled = false
                stopServiceIfIdle()
            }
            else -> return
        }
        showForegroundNotification()
    }

    // Stops the service once no feature keeps it running
    private fun stopServiceIfIdle() {
        // The service stops only when all four flags are false; one feature still on keeps it in
        // the foreground.
        if (!trackingEnabled && !heartbeatEnabled && !powerButtonEnabled && !geofenceTrackingEnabled) {
            Log.d(TAG, "Stoping Service")
            stopForeground(true)
            stopSelf()
        }
    }

    /* ---------------------------
    * Tracking
    * -------------------------- */

    private fun applyTrackingSettings() {
        // In any mode other than 2, nothing happens here: no listener is started or stopped, and
        // the flags stay as they were.
        if (TrackingPrefs.getTrackingMode() == 2) {
            Log.d(TAG, "checkTrackingService")
            trackingEnabled = true
            val distance = TrackingPrefs.getMinDistance()
            val timeMillis = TrackingPrefs.getMinTimeMinutes() * 60000
            // The listener is restarted only when the distance or interval changed, or when none
            // runs, so repeated CHECK/START actions do not churn it.
            if (timeMillis != minTimeMillis
                || distance.toFloat() != minDistance
                || locationListener == null
            ) {
                minDistance = distance.toFloat()
                minTimeMillis = timeMillis
                startLocationUpdates(minDistance, minTimeMillis)
            }
        }
    }

    /* ---------------------------
    * Location Handler
    * -------------------------- */

    private fun startLocationUpdates(minDistance: Float, minTimeMillis: Int) {
        Log.i(TAG, "startToListenLocationUpdates, Distance: $minDistance, Time: $minTimeMillis")
        locationListener?.stop()
        // The callback captures the parameter values, not the fields. Because the listener is
        // rebuilt whenever the thresholds change, the captured values match the current settings.
        val onLocationCallback = LocationHelper.LocationCallback { location -> onLocationUpdate(minDistance, minTimeMillis, location) }
        locationListener = LocationHelper(this, onLocationCallback, 8000, true)
        locationListener?.start()
    }

    private fun onLocationUpdate(minDistance: Float,
                                 minTimeMillis: Int,
                                 location: Location) {

        Log.d(TAG, "Location Speed: ${location.speed}")

        // Copying the field into a local allows the null check to smart-cast it.
        val lastLocation = this@TrackingNewService.lastLocation
        if(lastLocation != null){
            // Distance is in meters, rounded. With a threshold of 100 m and 300000 ms, a 120 m
            // move after 2 minutes is sent. A 40 m move after 6 minutes is also sent, this time by
            // the time rule.
            val distance = location.distanceTo(lastLocation).roundToInt()
            val elapsedTime = System.currentTimeMillis() - this@TrackingNewService.lastSendTimeMillis
            if (distance >= minDistance || elapsedTime >= minTimeMillis) {
                sendLocation(location)
            }
        }
        else{
            // The first fix is stored before sendLocation, so it becomes the reference point even
            // when hide mode blocks the send.
            this@TrackingNewService.lastLocation = location
            sendLocation(location)
        }
    }

    private fun sendLocation(location: Location){
        // In hide mode nothing is queued, and neither lastLocation nor lastSendTimeMillis moves.
        if(TrackingPrefs.isHideMode()) { return }

        Log.d(TAG, "sendData: $location")

        sendLocationPacket(location)
        // The reference point and time are updated only after a packet is queued, so both
        // thresholds count from the last send.
        lastLocation = location
        lastSendTimeMillis = System.currentTimeMillis()

        checkSpeedAlert(location)
    }

    private fun sendLocationPacket(location: Location){
        // The sequence number comes from the application, so positions and other packets share one
        // counter there.
        val sequence = RenvaTroApplication.getInstance().getNextSequence()
        val time = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
        val positionRequest = PositionRequest(location, time,sequence,
                DeviceInfo.getBatteryLevel(this),
                "Test",
                DeviceInfo.getDeviceId(this),
                "TRACKER")

        Log.d(TAG, positionRequest.getDescription())
        Log.i(TAG, "PAQUET LOCATION -> "+positionRequest.getPacket())
        AlarmSender().log("PAQUET LOCATION -> "+positionRequest.getPacket())
        RequestDispatcher.getInstance().enqueue(positionRequest, positionHandlerId)
    }

    private fun checkSpeedAlert(location: Location) {
        // Verificar si la velocidad excede la configurada y no se ha enviado una alerta.
        if(TrackingPrefs.getMaxSpeed()>0 && (location.speed * 3.6).roundToInt() >= TrackingPrefs.getMaxSpeed() && !speedAlertSent) {
            sendSpeedExceededPacket(location)
        }
    }

    private fun sendSpeedExceededPacket(location: Location){
        val app = RenvaTroApplication
        // Without an account, or with account number 0, no alert is built and the flag is left as
        // it was, so a later fix tries again.
        if(app.getSettings().getAccount() == null) { return }
        if(app.getSettings().getAccountNumber().toInt() == 0) { return }

        val geoUrl = formatLocation(location.latitude, location.longitude, location.accuracy)
        val datetime = Date().time
        val requestListener = object: TransmissionListener {
            override fun onSmsFallback(smsMessages: List<String>, smsNumber: String) {
                // The SMS fallback clears the flag and hands the messages to the SMS sender.
                speedAlertSent = false
                RenvaTroApplication.getInstance().getSmsSender().send(smsMessages, smsNumber, true)
            }
            override fun onSuccess(packetId: String, timestamp: Long, response: String) {
                // The flag, set when the alert is sent, is never reset on success, so at most one
                // speed alert succeeds per service instance. Failures allow a retry on the next fix.
                speedAlertSent = true
            }
            override fun onError(packetId: String, timestamp: Long) { speedAlertSent = false }
        }
        val speedExceededRequest = AlarmMessage(requestListener,
                datetime,
                "MAX_SPEED_EXCEEDED",
                app.getInstance().getAccountCode(),
                0,
                "SPEV",
                DeviceInfo.getDeviceId(this),
                location.latitude.toString(),
                location.longitude.toString(),
                location.accuracy.toString(),
                MapsUtils.getProviderCode(location.provider),
                DeviceInfo.getBatteryLevel(this).roundToInt(),
                location.bearing.roundToInt(),
                "0",
                "",
                "",
                (location.speed * 3.6).roundToInt().toString(),
                "",
                geoUrl)

        Log.d(TAG, speedExceededRequest.getDescription())
        Log.i(TAG, "PAQUET SPEED MAX -> "+speedExceededRequest.getPacket())
        AlarmSender().log("PAQUET SPEED MAX -> "+speedExceededRequest.getPacket())
        // Fixes that come before the answer send no second alert.
        speedAlertSent = true
        RequestDispatcher.getInstance().enqueue(speedExceededRequest, alarmHandlerId)
    }

    private fun formatLocation(latitude: Double, longitude: Double, precision: Float): String {
        // The geofence state is computed only when more than two coordinates are stored. Otherwise
        // the fixed value "V" is sent.
        return if(RenvaTroApplication.getGeofenceRepository().getGeofence().geocercaCoords.size > 2){
            MapsUtils.getGeofenceState(latitude, longitude, precision)
        } else "V"
    }

    /* ---------------------------
     * Power Button Handler
     * -------------------------- */

    private fun startPowerButtonListener(){

        // The receiver is created again on each start and listens for screen off and on events.
        powerButtonReceiver = PowerButtonReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        ReceiverHelper.register(this, powerButtonReceiver as PowerButtonReceiver, intentFilter, true)
    }

    /* ---------------------------
    * Notification
    * -------------------------- */

    private fun showForegroundNotification() {
        try {
            val notificationIntent = Intent(this, SplashActivity::class.java)
            notificationIntent.setAction(Intent.ACTION_MAIN)
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. The mutability
            // flag is required for apps targeting Android 12 or later.
            val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val notifHelper = NotificationHelper(applicationContext)
            val contentText =  buildNotificationText()
            val builder = notifHelper.createBuilder(getText(R.string.app_name).toString(), contentText)
            builder.setContentIntent(pendingIntent)
            val notification = builder.build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Id 400 is used on every call, so each refresh replaces the same notification.
                // From Android Q on, the service is declared as a location type.
                startForeground(400, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } else {
                startForeground(400, notification)
            }
        } catch (exception: Exception) {
            // Failures are only logged, and the service keeps running without a new foreground
            // notification.
            Log.d(TAG, "showNotificationAndStart exception: ${exception.localizedMessage}")
        }
    }

    private fun buildNotificationText(): String {
        // The parts are joined with " - ". For example, low battery plus tracking gives "<low
        // battery> - <tracking text>", and with nothing active the text is empty.
        var contentText = getLowBatteryStatus()
        if (trackingEnabled) {
            val activeText = applicationContext.resources.getString(R.string.notification_tracking_desc)
            contentText = if (contentText.isEmpty()) activeText else "$contentText - $activeText"
        }

        if (geofenceTrackingEnabled) {
            val activeText = applicationContext.resources.getString(R.string.notificacion_geofence_active)
            contentText = if (contentText.isEmpty()) activeText else "$contentText - $activeText"
        }

        if (powerButtonEnabled) {
            val alarmName = RenvaTroApplication.getSettings().getPanicName()
            // An empty panic name falls back to the generic panic string.
            val alarmNameText = if (alarmName.isEmpty()) getText(R.string.panic).toString() else alarmName
            val activeText = getText(R.string.quick_start_event_notification).toString() + " " + alarmNameText
            contentText = if (contentText.isEmpty()) activeText else "$contentText - $activeText"
        }

        return contentText
    }

    private fun getLowBatteryStatus(): String {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Low battery is reported whenever BatteryService appears among the running services.
        if (manager.getRunningServices(Integer.MAX_VALUE).any { BatteryService::class.java.name == it.service.className }
        ) return getString(R.string.low_battery)
        return ""
    }

    /* ---------------------------
    * Companion Object
    * -------------------------- */

    companion object {
        private val TAG: String = "@-" + TrackingNewService::class.java.simpleName
    }
}
