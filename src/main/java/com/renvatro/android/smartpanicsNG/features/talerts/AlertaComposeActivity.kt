package com.renvatro.android.smartpanicsNG.features.talerts

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvatro.android.Malvinas.R

/** Composes an alert; started with "EXTRA_NAME", "EXTRA_ALERT_CODE" and, for "I am here", "EXTRA_IS_ESTOY_AQUI". */
class AlertaComposeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_plain)
        findViewById<TextView>(R.id.plainTitle).text = intent.getStringExtra("EXTRA_NAME")
    }
}
