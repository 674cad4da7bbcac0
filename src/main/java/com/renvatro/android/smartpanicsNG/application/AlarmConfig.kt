/*
 * Reads alarm colours and labels from the given settings store; each colour falls back to a fixed
 * ARGB default when unset.
 */
package com.renvatro.android.smartpanicsNG.application

/** Per-alarm colours and labels; an empty label means "not configured". */
class AlarmConfig(private val store: SettingsStore) {
    /**
     * The literal is a Long because its full alpha byte puts it above Int.MAX_VALUE; toInt keeps
     * the same 32 bits as a negative Int.
     */
    fun getSosColor(): Int = store.int(SettingsStore.PANIC_COLOR, 0xFFD32F2F.toInt())
    fun getFireColor(): Int = store.int(SettingsStore.FIRE_COLOR, 0xFFF57C00.toInt())
    fun getAssistanceColor(): Int = store.int(SettingsStore.ASSISTANCE_COLOR, 0xFF1976D2.toInt())
    fun getOnMyWayColor(): Int = store.int(SettingsStore.ON_MY_WAY_COLOR, 0xFF388E3C.toInt())
    fun getIAmHereColor(): Int = store.int(SettingsStore.I_AM_HERE_COLOR, 0xFF7B1FA2.toInt())
    fun getSosLabel(): String = store.string(SettingsStore.PANIC_NAME)
    fun getFireLabel(): String = store.string(SettingsStore.FIRE_NAME)
    fun getAssistanceLabel(): String = store.string(SettingsStore.ASSISTANCE_NAME)
}
