package com.renvatro.android.smartpanicsNG.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.widget.Toast

import utils.DeviceInfo

import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.features.alarmiamhere.MapAlarmsActivity
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity
import com.renvatro.android.smartpanicsNG.service.impl.AlarmBackgroundService

import alarm.AlarmSender

import alarms.AlarmTracker

class WidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val isAlarmTrackerOn = AlarmTracker.getActiveAlarm()
        Log.d(TAG, "widget broadcast received, is Alarm Started: $isAlarmTrackerOn")

        // The vibration comes before any check, so a press is felt even when no user is logged in
        // and nothing else happens.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val vibrationDuration: Long = 500
        vibrator.vibrate(vibrationDuration)

        val app = RenvaTroApplication
        val user = app.getSession().getUser()
        // With no session user, only the toast is shown and no service, alarm or screen is
        // started.
        if (user == null) {
            Toast.makeText(context, context.getText(R.string.login_error), Toast.LENGTH_LONG).show()
            return
        }

        // The order of checks matters: a running AlarmBackgroundService wins over shouldOpenHome,
        // and only when neither applies is a new alarm sent.
        if (app.getInstance().isServiceRunning(AlarmBackgroundService::class.java)) {
            startMapAlarmsActivity(context)
        }
        else if (app.getInstance().shouldOpenHome()) {
            openHomeActivity(context)
        }
        else {
            startAlarmBackgroundService(context, intent)
        }
    }

    private fun startMapAlarmsActivity(context: Context) {
        // The active alarm is read again here, and the same value feeds both codes and the "alarm"
        // extra, so the map screen gets a consistent set.
        val isAlarmTrackerOn = AlarmTracker.getActiveAlarm()
        val intent = Intent(context, MapAlarmsActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("code", RenvaTroApplication.getAlarmCode(isAlarmTrackerOn))
        intent.putExtra("cancelCode", RenvaTroApplication.getAlarmCancelCode(isAlarmTrackerOn))
        intent.putExtra("alarm", isAlarmTrackerOn)
        context.startActivity(intent)
    }

    private fun openHomeActivity(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun startAlarmBackgroundService(context: Context, intent: Intent) {
        val action = intent.action
        // An unknown or null action falls to "I AM HERE", which later takes the compose-screen
        // path instead of sending an alarm.
        val alarmName = when(action) {
            "com.renvatro.android.Malvinas.action.SmartPanicsSosIntent" -> "SOS"
            "com.renvatro.android.Malvinas.action.SmartPanicsAssistanceIntent" -> "ASSISTANCE"
            "com.renvatro.android.Malvinas.action.SmartPanicsFireIntent" -> "FIRE"
            "com.renvatro.android.Malvinas.action.SmartPanicsSosTimerIntent" -> "ON MY WAY"
            else -> "I AM HERE"
        }
        // The widget sends these itself: their service runs, so the screen that Home opens for them sends nothing
        // again. ON MY WAY's screen comes only at the end of the trip, with the alarm it sends then.
        if (alarmName in listOf("SOS", "FIRE", "ASSISTANCE")) AlarmBackgroundService.start(context, alarmName)
        handleWidgetAction(context, alarmName)
    }

    private fun handleWidgetAction(context: Context, alarmName: String) {

        // Device info is refreshed before any AlarmSender call, so each alarm goes out with
        // current values.
        DeviceInfo.refresh()

        when (alarmName) {
            "ON MY WAY" -> {
                AlarmSender().sendAlarm("ON MY WAY", RenvaTroApplication.getSettings().getPanicPassword(), "")
            }
            "SOS" -> {
                AlarmSender().sendAlarm("SOS", RenvaTroApplication.getSettings().getPanicPassword(), "")
            }
            "FIRE" -> {
                val app = RenvaTroApplication
                // An empty configured fire name falls back to "FIRE", and the fire password is
                // used. SOS and ON MY WAY use the panic password instead.
                val alarmName = app.getSettings().getFireName().ifEmpty { "FIRE" }
                val alarmPassword = app.getSettings().getFirePassword()
                AlarmSender().sendAlarm(alarmName, alarmPassword, "")
            }
            "ASSISTANCE" -> {
                val app = RenvaTroApplication
                val alarmName = app.getSettings().getAssistanceName().ifEmpty { "ASSISTANCE" }
                val alarmPassword = app.getSettings().getAssistancePassword()
                AlarmSender().sendAlarm(alarmName, alarmPassword, "")
            }
        }

        val app = RenvaTroApplication
        // The pending flag is cleared for every alarm name, including "I AM HERE", which sent
        // nothing.
        app.getInstance().setAlarmPending(false)

        if (listOf("FIRE", "ASSISTANCE", "SOS", "ON MY WAY").contains(alarmName)) {
            // If the app is running, Home is opened directly; otherwise Splash starts the app with
            // the same extra.
            val intent = if (app.getInstance().isAppRunning()){
                Intent(context, HomeActivity::class.java)
                    .also {
                        // Only when Home is already in front is the name also broadcast 500 ms
                        // later. Handler() binds to the looper of the calling thread, which for
                        // onReceive is the main thread.
                        if(app.getInstance().getCurrentActivity() is HomeActivity){
                            Handler().postDelayed({
                                sendWidgetAlarmBroadcast(context, alarmName)
                            }, 500)
                        }
                    }
            }
            else{ Intent(context, SplashActivity::class.java) }
            intent.putExtra("alarm_to_send", alarmName)
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity task
            // to start into.
            intent.setAction(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        else {
            // "I AM HERE" opens the compose screen with the "SPEA" code and the flag marking it as
            // the here-I-am alert.
            val alertaIntent = Intent(app.getInstance(), AlertaComposeActivity::class.java).apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("EXTRA_NAME", context.getString(R.string.here_i_am))
                putExtra("EXTRA_ALERT_CODE", "SPEA")
                putExtra("EXTRA_IS_ESTOY_AQUI", true)
            }
            context.startActivity(alertaIntent)
        }
    }

    companion object {
        private const val TAG = "@-RenvaTroApp"

        /**
         * Sends an implicit broadcast carrying the alarm name under "alarm_to_send" for whatever
         * receiver is registered for that action.
         */
        private fun sendWidgetAlarmBroadcast(context: Context, alarmName: String) {
            // BROADCAST ALARM
            val intent = Intent("com.renvatro.android.Malvinas.WIDGET_ALARM_BROADCAST")
            intent.putExtra("alarm_to_send", alarmName)
            context.sendBroadcast(intent)
        }
    }
}
