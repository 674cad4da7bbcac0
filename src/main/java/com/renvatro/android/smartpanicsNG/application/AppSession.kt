package com.renvatro.android.smartpanicsNG.application

/** The logged-in user and the token of this session, as the settings store keeps them. */
object AppSession {
    /** A stored user: id, name and phone. */
    class User(val id: String?, val name: String, val phone: String)

    private var started = 0L

    @JvmStatic
    fun start() {
        started = System.currentTimeMillis()
    }

    /** The logged-in user, or null when nobody is logged in. */
    @JvmStatic
    fun getUser(): User? {
        val store = RenvaTroApplication.getInstance().store
        val id = store.stringOrNull(SettingsStore.USER_ID) ?: return null
        return User(id, store.string(SettingsStore.USER_NAME), store.string(SettingsStore.USER_PHONE))
    }

    @JvmStatic
    fun getToken(): String = RenvaTroApplication.getInstance().store.string(SettingsStore.AUTH_TOKEN)
}
