package com.renvatro.android.smartpanicsNG.application

import app.config.UrlButtonConfig

/**
 * The widget's button configuration: per button a state (0 hidden, 1 clickable, 2 greyed), its colour
 * (the alarm's colour), the SOS text (the panic name) and the icon URLs.
 */
class AppInitializer(private val store: SettingsStore) {
    private val alarms = AlarmConfig(store)

    fun getUrlButtonConfig(): UrlButtonConfig = UrlButtonConfig(store)
    fun getSosButtonState(): Int = store.int(SettingsStore.SOS_BUTTON_STATE, 1)
    fun getFireButtonState(): Int = store.int(SettingsStore.FIRE_BUTTON_STATE, 1)
    fun getAssistanceButtonState(): Int = store.int(SettingsStore.ASSISTANCE_BUTTON_STATE, 1)
    fun getSosTimerButtonState(): Int = store.int(SettingsStore.SOS_TIMER_BUTTON_STATE, 1)
    fun getIAmHereButtonState(): Int = store.int(SettingsStore.I_AM_HERE_BUTTON_STATE, 1)
    fun getSosButtonText(): String = alarms.getSosLabel()
    fun getSosButtonColor(): Int = alarms.getSosColor()
    fun getFireButtonColor(): Int = alarms.getFireColor()
    fun getAssistanceButtonColor(): Int = alarms.getAssistanceColor()
    fun getSosTimerButtonColor(): Int = alarms.getOnMyWayColor()
    fun getIAmHereButtonColor(): Int = alarms.getIAmHereColor()
}
