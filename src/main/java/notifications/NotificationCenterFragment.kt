package notifications

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity
import utils.EmergencyListener

/** The notification centre: opening it marks the notifications read and tells the activity. */
class NotificationCenterFragment : Fragment(R.layout.fragment_notification_center) {
    override fun onResume() {
        super.onResume()
        RenvaTroApplication.getInstance().store.put(SettingsStore.NOTIFICATIONS_UNREAD, false)
        (activity as? EmergencyListener)?.onNotificationsChanged()
    }

    companion object {
        /** Reports whether unread notifications are waiting. */
        @JvmStatic
        fun refresh(callback: HomeActivity.ResultCallback) {
            callback.onResult(RenvaTroApplication.getInstance().store.bool(SettingsStore.NOTIFICATIONS_UNREAD))
        }
    }
}
