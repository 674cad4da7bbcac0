package alarms

/** Remembers the alarm the user started last, so the widget can reopen its map. */
object AlarmTracker {
    private var activeAlarm: String? = null

    @JvmStatic
    fun track(alarm: String) {
        activeAlarm = alarm
    }

    @JvmStatic
    fun getActiveAlarm(): String? = activeAlarm
}
