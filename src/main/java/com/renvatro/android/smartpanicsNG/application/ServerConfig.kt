package com.renvatro.android.smartpanicsNG.application

/** The configured monitoring server and the credentials the app logs in with. */
class ServerConfig(private val store: SettingsStore) {
    /** Null when no server is configured. */
    fun getHost(): String? = store.stringOrNull(SettingsStore.SERVER_HOST)
    fun getPort(): Int = store.int(SettingsStore.SERVER_PORT)
    fun getUser(): String? = store.stringOrNull(SettingsStore.SERVER_USER)
    fun getPassword(): String? = store.stringOrNull(SettingsStore.SERVER_PASSWORD)
}
