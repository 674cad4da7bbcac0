package loaders

import com.renvatro.android.smartpanicsNG.application.SettingsStore
import utils.ServiceUrls

/** The account's e-mail notifications, fetched from the server and kept under SettingsStore.MAILS. */
class MailLoader : StoredListLoader(ServiceUrls.MAILS, SettingsStore.MAILS, 2)
