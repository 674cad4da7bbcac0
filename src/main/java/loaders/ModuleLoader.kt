package loaders

import com.renvatro.android.smartpanicsNG.application.SettingsStore
import utils.ServiceUrls

/** The account's modules (the features it has), fetched from the server and kept under SettingsStore.MODULES. */
class ModuleLoader : StoredListLoader(ServiceUrls.MODULES, SettingsStore.MODULES, 1)
