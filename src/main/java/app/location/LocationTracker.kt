package app.location

import alarm.AlarmSender
import android.content.Context
import locationsync.LocationSubscriber
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import network.PositionRequest
import requests.AlarmHandler
import requests.RequestDispatcher
import utils.DeviceInfo
import utils.ServiceUrls
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Takes the newest location fix the device holds and sends it as a tracking position. */
class LocationTracker(private val context: Context) {
    /** Throws when no fix is available or location access is denied. */
    fun trackLocation() {
        val location = LocationSubscriber.lastKnownLocation(context) ?: throw IllegalStateException("No location fix")
        val time = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
        val request = PositionRequest(location, time, RenvaTroApplication.getInstance().getNextSequence(),
            DeviceInfo.getBatteryLevel(context), "Test", DeviceInfo.getDeviceId(context), "TRACKER")
        AlarmSender().log("PAQUET LOCATION -> " + request.getPacket())
        // registered on each send, so the path carries the current session token
        val id = RequestDispatcher.getInstance()
            .register(AlarmHandler("/Rest/p_posicionesSP/" + ServiceUrls.getAuthParams(true)))
        RequestDispatcher.getInstance().enqueue(request, id)
    }
}
