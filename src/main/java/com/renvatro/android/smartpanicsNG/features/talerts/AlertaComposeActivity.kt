package com.renvatro.android.smartpanicsNG.features.talerts

import alarm.AlarmSender
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication

/**
 * Composes an alert; started with "EXTRA_NAME", "EXTRA_ALERT_CODE" and, for "I am here", "EXTRA_IS_ESTOY_AQUI".
 * "I am here" comes with its server code; an alarm row's code is its alarm type, sent with the account's code for it.
 * Sending hands the name, the code and the typed message to the app's alarm path and closes the screen.
 */
class AlertaComposeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alerta_compose)
        val name = intent.getStringExtra("EXTRA_NAME")
        val alertCode = intent.getStringExtra("EXTRA_ALERT_CODE")
        val code = if (intent.getBooleanExtra("EXTRA_IS_ESTOY_AQUI", false)) alertCode else RenvaTroApplication.getAlarmCode(alertCode)
        findViewById<TextView>(R.id.composeTitle).text = name
        findViewById<TextView>(R.id.composeSend).setOnClickListener {
            AlarmSender().sendAlarm(name, code, findViewById<TextView>(R.id.composeMessage).text.toString())
            finish()
        }
    }
}
