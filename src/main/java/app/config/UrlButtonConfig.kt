package app.config

import com.renvatro.android.smartpanicsNG.application.SettingsStore

/** The icon URL of each alarm button; "" when the button keeps its own icon. */
class UrlButtonConfig(private val store: SettingsStore) {
    fun getUrlImgBtnHomeSos(): String = store.string(SettingsStore.URL_IMG_BTN_SOS)
    fun getUrlImgBtnHomeFire(): String = store.string(SettingsStore.URL_IMG_BTN_FIRE)
    fun getUrlImgBtnHereIam(): String = store.string(SettingsStore.URL_IMG_BTN_I_AM_HERE)
    fun getUrlImgBtnHomeOnMyWay(): String = store.string(SettingsStore.URL_IMG_BTN_ON_MY_WAY)
    fun getUrlImgBtnHomeAssistance(): String = store.string(SettingsStore.URL_IMG_BTN_ASSISTANCE)
}
