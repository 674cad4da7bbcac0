package com.renvatro.android.smartpanicsNG.service.impl

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import locationsync.LocationSubscriber
import network.PositionRequest
import requests.AlarmHandler
import requests.RequestDispatcher
import utils.DeviceInfo
import utils.ServiceUrls
import java.util.Date

/** Sends the device's latest position once to /Rest/p_posicionesSP/ (the home screen's "update position"); fails when there is none. */
class SendMyLocationService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val location = LocationSubscriber.lastKnownLocation(applicationContext) ?: return Result.failure()
        val request = PositionRequest(
            location, Date(), RenvaTroApplication.getInstance().getMessageCounter(),
            DeviceInfo.getBatteryLevel(applicationContext), "UPDATE POSITION",
            DeviceInfo.getDeviceId(applicationContext), "TRACKER"
        )
        val dispatcher = RequestDispatcher.getInstance()
        val handlerId = dispatcher.register(AlarmHandler("/Rest/p_posicionesSP/" + ServiceUrls.getAuthParams(true)))
        dispatcher.enqueue(request, handlerId)
        dispatcher.unregister(handlerId)
        return Result.success()
    }
}
