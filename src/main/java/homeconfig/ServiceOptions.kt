package homeconfig

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore

/** States of the side menu's features (0 hidden, 1 normal, 2 refused, other greyed) and the restart request. */
class ServiceOptions {
    private val store = RenvaTroApplication.getInstance().store

    fun getCommandsState(): Int = store.int(SettingsStore.COMMANDS_STATE, 1)
    fun getTechnicalServiceState(): Int = store.int(SettingsStore.TECHNICAL_SERVICE_STATE, 1)

    /** True once after a configuration change asked for a restart. */
    fun needsRestart(): Boolean {
        val restart = store.bool(SettingsStore.RESTART_NEEDED)
        if (restart) store.put(SettingsStore.RESTART_NEEDED, false)
        return restart
    }
}
