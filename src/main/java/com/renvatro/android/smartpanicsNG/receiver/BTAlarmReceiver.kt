package com.renvatro.android.smartpanicsNG.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import buttons.ButtonPreferences
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.features.btbutton.ValrtService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.Flic2ButtonService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.FlicButtonService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.GarnetButtonService
import com.renvatro.android.smartpanicsNG.features.btbutton.service.KbeaconButtonService
import utils.PermissionHelper

/**
 * The 15-minute check HomeActivity schedules: when a button type is configured and enabled and no
 * button service runs, it starts the service of that type (as the home screen does; on API 30+
 * only with background location).
 */
class BTAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = RenvaTroApplication.getInstance()
        val type = RenvaTroApplication.getAppData().getButtonType()
        if (type == 0 || !ButtonPreferences.isEnabled() || app.isBluetoothServiceRunning()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !PermissionHelper.hasBackgroundLocation(context)) return
        try {
            when (type) {
                1 -> {
                    app.startButtonService(FlicButtonService::class.java, null)
                    app.startButtonService(Flic2ButtonService::class.java, null)
                }
                2 -> app.startButtonService(ValrtService::class.java, null)
                3 -> app.startButtonService(GarnetButtonService::class.java, "START_SCAN")
                4 -> app.startButtonService(KbeaconButtonService::class.java, "START_SCAN")
            }
        } catch (e: IllegalStateException) {
            // Android 8+ refuses to start a service while the app is in the background.
            Log.w("BTAlarmReceiver", "button service not started: " + e.message)
        }
    }
}
