package loaders

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import http.HttpGetRequest
import http.ResponseCallback
import network.ConnectionMode
import org.json.JSONObject
import utils.ServiceUrls

/**
 * Fetches one of the account's lists from the configured server and keeps the server's JSON answer
 * in the settings store under [key]; a failed request or an answer that is not JSON stores nothing
 * and reports [step] to the listener.
 */
abstract class StoredListLoader(private val path: String, private val key: String, private val step: Int) {

    fun load(listener: LoadListener?) {
        val base = ServiceUrls.getBaseUrl()
        if (base == null) {
            listener?.onLoadError(step)
            return
        }
        HttpGetRequest(base + path + ServiceUrls.getAuthParams(true), object : ResponseCallback {
            override fun onResponse(success: Boolean, response: String) {
                val json = if (success) runCatching { JSONObject(response) }.getOrNull() else null
                if (json == null) {
                    listener?.onLoadError(step)
                } else {
                    RenvaTroApplication.getInstance().store.put(key, response)
                    listener?.onLoaded()
                }
            }
        }, ConnectionMode.HYBRID).execute()
    }
}
