package com.renvatro.android.smartpanicsNG.features.flowinit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity

/** The launcher: hands on to HomeActivity with the extras it was started with (alarm_to_send). */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val home = Intent(this, HomeActivity::class.java)
        intent.extras?.let { home.putExtras(it) }
        startActivity(home)
        finish()
    }
}
