package com.renvatro.android.smartpanicsNG.application

/** Alarm settings: names, the codes sent with each alarm, the countdown and the password guard. */
class AppSettings(private val store: SettingsStore) {
    fun getAlarmDelayMillis(): Int = store.int(SettingsStore.ALARM_DELAY_MILLIS, 5000)
    /** "true" when the password guard is on. */
    fun getConfirmEnabled(): String? = store.stringOrNull(SettingsStore.SECURITY_ENABLED)
    fun getPanicName(): String = store.string(SettingsStore.PANIC_NAME)
    fun getFireName(): String = store.string(SettingsStore.FIRE_NAME)
    fun getAssistanceName(): String = store.string(SettingsStore.ASSISTANCE_NAME)
    fun getPanicPassword(): String = store.string(SettingsStore.PANIC_CODE)
    fun getFirePassword(): String = store.string(SettingsStore.FIRE_CODE)
    fun getAssistancePassword(): String = store.string(SettingsStore.ASSISTANCE_CODE)
    /** The account that login brought, or null. */
    fun getAccount(): String? = store.stringOrNull(SettingsStore.ACCOUNT)
    fun getAccountNumber(): String = store.string(SettingsStore.ACCOUNT_NUMBER, "0")
}
