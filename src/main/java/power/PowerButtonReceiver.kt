package power

import alarm.AlarmSender
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication

/**
 * Quick start: counts the screen on/off switches that power-button presses cause; [PRESSES] of them
 * within [WINDOW_MILLIS] send the panic alarm, as the widget's SOS button does.
 */
class PowerButtonReceiver : BroadcastReceiver() {
    private var presses = 0
    private var firstPressAt = 0L

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_SCREEN_ON && intent.action != Intent.ACTION_SCREEN_OFF) return
        val now = SystemClock.elapsedRealtime()
        if (presses == 0 || now - firstPressAt > WINDOW_MILLIS) {
            presses = 0
            firstPressAt = now
        }
        if (++presses >= PRESSES) {
            presses = 0
            AlarmSender().sendAlarm("SOS", RenvaTroApplication.getSettings().getPanicPassword(), "")
        }
    }

    companion object {
        const val PRESSES = 4
        const val WINDOW_MILLIS = 5000L
    }
}
