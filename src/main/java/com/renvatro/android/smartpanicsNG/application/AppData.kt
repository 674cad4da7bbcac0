/*
 * Reads the logged user's account, alarm codes and names, server, tracking and banner values from
 * the application's settings store, with one getter per value. Codes and most account strings come
 * back null when absent. getAdditionalFunctions parses a stored JSON list and turns each icon name
 * into a drawable id through the given context.
 */
package com.renvatro.android.smartpanicsNG.application

import android.content.Context
import com.renvatro.android.smartpanicsNG.domain.AdditionalFunction
import org.json.JSONArray

/** The logged user's account and alarm configuration, as the settings store keeps it. */
class AppData(private val context: Context) {
    /**
     * This is taken once at construction, so the application's onCreate must already have set the
     * instance that getInstance returns.
     */
    private val store = RenvaTroApplication.getInstance().store

    /** 0 none, 1 Flic, 2 Valrt, 3 Garnet, 4 Kbeacon. */
    fun getButtonType(): Int = store.int(SettingsStore.BUTTON_TYPE)

    /** Codes are null while not configured. */
    fun getPanicCode(): String? = store.stringOrNull(SettingsStore.PANIC_CODE)
    fun getFireCode(): String? = store.stringOrNull(SettingsStore.FIRE_CODE)
    fun getAssistanceCode(): String? = store.stringOrNull(SettingsStore.ASSISTANCE_CODE)
    fun getPanicCancelCode(): String? = store.stringOrNull(SettingsStore.PANIC_CANCEL_CODE)
    fun getFireCancelCode(): String? = store.stringOrNull(SettingsStore.FIRE_CANCEL_CODE)
    fun getAssistanceCancelCode(): String? = store.stringOrNull(SettingsStore.ASSISTANCE_CANCEL_CODE)
    fun getPanicName(): String = store.string(SettingsStore.PANIC_NAME)
    fun getFireName(): String = store.string(SettingsStore.FIRE_NAME)
    fun getAssistanceName(): String = store.string(SettingsStore.ASSISTANCE_NAME)

    /** The licence (terms) version of the account; compared with LicenseStore's accepted one. */
    fun getLicenseVersion(): String? = store.stringOrNull(SettingsStore.LICENSE_VERSION)

    /** The login user. */
    fun getUserName(): String? = store.stringOrNull(SettingsStore.SERVER_USER)
    fun getName(): String? = store.stringOrNull(SettingsStore.USER_NAME)
    fun getPhone(): String? = store.stringOrNull(SettingsStore.USER_PHONE)
    fun hasUtilitiesName(): Boolean = getUtilitiesName().isNotEmpty()
    fun getUtilitiesName(): String = store.string(SettingsStore.UTILITIES_NAME)
    fun getBannerMode(): String? = store.stringOrNull(SettingsStore.BANNER_MODE)
    fun getTrackingState(): Int = store.int(SettingsStore.TRACKING_STATE)
    fun getAuthToken(): String? = store.stringOrNull(SettingsStore.AUTH_TOKEN)
    fun getServerHost(): String? = store.stringOrNull(SettingsStore.SERVER_HOST)
    /**
     * The port is kept as an int and returned as its decimal text.
     */
    fun getServerPort(): String = store.int(SettingsStore.SERVER_PORT).toString()
    /**
     * The raw preference map is read so that a value of any stored type becomes text, and a
     * missing key gives "0".
     */
    fun getGroupId(): String = store.prefs.all[SettingsStore.GROUP_ID]?.toString() ?: "0"
    fun getAccountId(): String = store.prefs.all[SettingsStore.ACCOUNT_ID]?.toString() ?: "0"

    /** Stored as a JSON array of {"title", "icon" (a drawable's name), "enabled"}. */
    fun getAdditionalFunctions(): List<AdditionalFunction> {
        // A missing list is read as "[]", so the result is then empty.
        val array = JSONArray(store.string(SettingsStore.ADDITIONAL_FUNCTIONS, "[]"))
        return (0 until array.length()).map {
            val item = array.getJSONObject(it)
            // getIdentifier gives 0 when no drawable has that name.
            val icon = context.resources.getIdentifier(item.optString("icon"), "drawable", context.packageName)
            // title is required, so an entry without it throws JSONException; enabled defaults to
            // true.
            AdditionalFunction(item.getString("title"), icon, item.optBoolean("enabled", true))
        }
    }
}
