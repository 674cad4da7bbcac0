package com.renvatro.android.smartpanicsNG.features.alarmiamhere

import alarm.AlarmSender
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.features.settings.SeguridadFragment
import com.renvatro.android.smartpanicsNG.service.impl.AlarmBackgroundService
import utils.SecurityCheck

/**
 * The running alarm's screen; started with the extras "alarm", "code" and "cancelCode". Opened for a new alarm it
 * sends it; brought back while the alarm's service runs it sends nothing again. Long-pressing the cancel sends the
 * alarm with its cancel code and ends the alarm.
 */
class MapAlarmsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_plain)
        val alarm = intent.getStringExtra("alarm")
        findViewById<TextView>(R.id.plainTitle).text = alarm
        val app = RenvaTroApplication.getInstance()
        if (alarm != null && !app.isServiceRunning(AlarmBackgroundService::class.java)) {
            AlarmSender().sendAlarm(alarm, intent.getStringExtra("code"), intent.getStringExtra("cancelCode"))
            AlarmBackgroundService.start(this, alarm)
        } else {
            // Already sent (by this screen or by the widget): nothing is in flight for this alarm any more.
            app.setAlarmTransmitting(false)
        }
        val cancel = findViewById<TextView>(R.id.plainCancel)
        cancel.setOnClickListener { Toast.makeText(this, R.string.alert_keep_btn_press, Toast.LENGTH_SHORT).show() }
        cancel.setOnLongClickListener {
            // The same guard as the countdown's cancel.
            if (RenvaTroApplication.getSettings().getConfirmEnabled() == "true" && app.getConfirmMode() == 1 && SeguridadFragment.isPasswordSet(this)) {
                SecurityCheck.verify(this, object : SecurityCheck.Callback {
                    override fun onCancel() {}

                    override fun onSuccess() = cancelAlarm(alarm)
                })
            } else {
                cancelAlarm(alarm)
            }
            true
        }
    }

    private fun cancelAlarm(alarm: String?) {
        AlarmSender().sendAlarm(alarm, intent.getStringExtra("cancelCode"), "")
        AlarmBackgroundService.stop(this)
        finish()
    }
}
