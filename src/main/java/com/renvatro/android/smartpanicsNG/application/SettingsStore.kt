/*
 * Wraps one private SharedPreferences file in typed getters and a single writer, so every settings
 * view reads and writes through the same keys. Getters return the caller's default when a key is
 * absent. put picks the storage type from the runtime class of the value and removes the key on
 * null. A value must be read back with the getter of the type it was stored as, because
 * SharedPreferences throws ClassCastException when, for example, an Int key is read with
 * getString.
 */
package com.renvatro.android.smartpanicsNG.application

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one settings store: every value lives once, under one key, in one SharedPreferences file.
 * AppData, AppSettings, UserPreferences, ServerConfig, AlarmConfig, AppInitializer and AppSession are
 * views on it with the member names their callers use.
 */
class SettingsStore(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app. All the views share this file name, so changing it
     * would make every setting read as absent.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("renvatro_settings", Context.MODE_PRIVATE)

    /**
     * The Elvis operator keeps the result non-null by falling back to default, even if getString
     * hands back null.
     */
    fun string(key: String, default: String = ""): String = prefs.getString(key, default) ?: default
    /**
     * Unlike string, an absent key yields null here, which lets callers such as
     * ServerConfig.getHost tell a setting that is not configured from one that holds a value.
     */
    fun stringOrNull(key: String): String? = prefs.getString(key, null)
    /**
     * Absent keys give 0, 0L or false unless a default is passed.
     */
    fun int(key: String, default: Int = 0): Int = prefs.getInt(key, default)
    fun long(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
    fun bool(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    /**
     * Stores value under key with the type matching its runtime class. For example,
     * put(MODULES_LOAD_FAILED, true) goes through putBoolean and must be read back with bool. Any
     * other class, such as a Double or a JSONObject, is stored as its toString() and must be read
     * with string and parsed. Null removes the key, so later reads see the default again.
     */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value, but the write reports no success or failure.
        editor.apply()
    }

    /**
     * Because these are const vals, Kotlin callers write SettingsStore.SERVER_HOST and Java
     * callers reach the same static constants, as SeguridadFragment does with SECURITY_PASSWORD.
     */
    companion object Keys {
        const val SERVER_HOST = "server_host"
        const val SERVER_PORT = "server_port"
        const val SERVER_USER = "server_user"
        const val SERVER_PASSWORD = "server_password"
        const val AUTH_TOKEN = "auth_token"
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
        const val USER_PHONE = "user_phone"
        const val ACCOUNT = "account"
        const val ACCOUNT_NUMBER = "account_number"
        const val ACCOUNT_ID = "account_id"
        const val GROUP_ID = "group_id"
        const val IMEI = "imei"
        const val PANIC_NAME = "panic_name"
        const val FIRE_NAME = "fire_name"
        const val ASSISTANCE_NAME = "assistance_name"
        const val PANIC_CODE = "panic_code"
        const val FIRE_CODE = "fire_code"
        const val ASSISTANCE_CODE = "assistance_code"
        const val PANIC_CANCEL_CODE = "panic_cancel_code"
        const val FIRE_CANCEL_CODE = "fire_cancel_code"
        const val ASSISTANCE_CANCEL_CODE = "assistance_cancel_code"
        const val PANIC_COLOR = "panic_color"
        const val FIRE_COLOR = "fire_color"
        const val ASSISTANCE_COLOR = "assistance_color"
        const val ON_MY_WAY_COLOR = "on_my_way_color"
        const val I_AM_HERE_COLOR = "i_am_here_color"
        const val ALARM_DELAY_MILLIS = "alarm_delay_millis"
        const val SECURITY_ENABLED = "security_enabled"
        const val ALARM_SECURITY_MODE = "alarm_security_mode"
        const val SETTINGS_SECURITY_MODE = "settings_security_mode"
        const val SECURITY_PASSWORD = "security_password"
        const val SMS_NUMBER = "sms_number"
        const val MESSAGE_COUNTER = "message_counter"
        const val LOGIN_RESPONSE = "login_response"
        // hardware button, accepted licence, what the loaders fetched
        const val BUTTON_ENABLED = "button_enabled"
        const val BUTTON_ACTION = "button_action"
        const val LICENSE_ACCEPTED = "license_accepted"
        const val MODULES = "modules"
        const val MAILS = "mails"
        const val GEOFENCES = "geofences"
        // widget: button states (0 hidden, 1 clickable, 2 greyed), icon URLs, language code
        const val SOS_BUTTON_STATE = "sos_button_state"
        const val FIRE_BUTTON_STATE = "fire_button_state"
        const val ASSISTANCE_BUTTON_STATE = "assistance_button_state"
        const val SOS_TIMER_BUTTON_STATE = "sos_timer_button_state"
        const val I_AM_HERE_BUTTON_STATE = "i_am_here_button_state"
        const val URL_IMG_BTN_SOS = "url_img_btn_sos"
        const val URL_IMG_BTN_FIRE = "url_img_btn_fire"
        const val URL_IMG_BTN_ASSISTANCE = "url_img_btn_assistance"
        const val URL_IMG_BTN_ON_MY_WAY = "url_img_btn_on_my_way"
        const val URL_IMG_BTN_I_AM_HERE = "url_img_btn_i_am_here"
        const val LANGUAGE = "language"
        // home screen
        const val LICENSE_VERSION = "license_version"
        const val UTILITIES_NAME = "utilities_name"
        const val BANNER_MODE = "banner_mode"
        const val MAP_ALARM_ENABLED = "map_alarm_enabled"
        const val TAB_STATES = "tab_states"
        const val COMMANDS_STATE = "commands_state"
        const val TECHNICAL_SERVICE_STATE = "technical_service_state"
        const val RESTART_NEEDED = "restart_needed"
        const val NOTIFICATIONS_UNREAD = "notifications_unread"
        const val MODULES_LOAD_FAILED = "modules_load_failed"
        const val MAILS_LOAD_FAILED = "mails_load_failed"
        const val GEOFENCES_LOAD_FAILED = "geofences_load_failed"
        const val BUTTON_TYPE = "button_type"
        const val TRACKING_STATE = "tracking_state"
        const val ADDITIONAL_FUNCTIONS = "additional_functions"
        const val LAST_LOGIN_CHECK = "last_login_check"
        // tracking
        const val TRACKING_MODE = "tracking_mode"
        const val TRACKING_MIN_DISTANCE = "tracking_min_distance"
        const val TRACKING_MIN_TIME_MINUTES = "tracking_min_time_minutes"
        const val TRACKING_MAX_SPEED = "tracking_max_speed"
        const val HIDE_MODE = "hide_mode"
    }
}
