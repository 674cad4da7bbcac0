package buttons

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore
import utils.AlarmConstants

/** The hardware Bluetooth button's settings: whether it is in use, and which alarm (AlarmConstants.ACTION_*) it raises. */
object ButtonPreferences {
    @JvmStatic
    fun isEnabled(): Boolean = RenvaTroApplication.getInstance().store.bool(SettingsStore.BUTTON_ENABLED)

    @JvmStatic
    fun getAction(): String = RenvaTroApplication.getInstance().store.string(SettingsStore.BUTTON_ACTION, AlarmConstants.ACTION_PANIC)
}
