package sos

import alarms.AlarmTracker
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.service.impl.AlarmBackgroundService

/** Whether an SOS alarm is running: the alarm service is up and the alarm it tracks is SOS. */
object SosStatus {
    @JvmStatic
    fun isActive(): Boolean =
        RenvaTroApplication.getInstance().isServiceRunning(AlarmBackgroundService::class.java) &&
            AlarmTracker.getActiveAlarm() == "SOS"
}
