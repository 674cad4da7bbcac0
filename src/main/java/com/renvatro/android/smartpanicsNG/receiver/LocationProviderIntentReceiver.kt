package com.renvatro.android.smartpanicsNG.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hears the location providers going on or off and has a running tracking service re-apply its location settings. */
class LocationProviderIntentReceiver private constructor() : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "android.location.PROVIDERS_CHANGED") return
        context.sendBroadcast(Intent(CHECK_TRACKING).setPackage(context.packageName))
    }

    companion object {
        const val CHECK_TRACKING = "com.renvatro.android.smartpanicsNG.CHECK_TRACKING_SERVICE"
        private val instance = LocationProviderIntentReceiver()

        @JvmStatic
        fun getInstance(): BroadcastReceiver = instance
    }
}
