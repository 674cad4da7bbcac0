package com.renvatro.android.smartpanicsNG.features.alarmiamhere

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvatro.android.Malvinas.R

/** The running alarm's screen; started with the extras "alarm", "code" and "cancelCode". */
class MapAlarmsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_plain)
        findViewById<TextView>(R.id.plainTitle).text = intent.getStringExtra("alarm")
    }
}
