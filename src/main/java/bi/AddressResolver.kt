package bi

import android.net.Uri
import http.HttpGetRequest
import http.ResponseCallback
import network.ConnectionMode
import org.json.JSONObject
import utils.ServiceUrls

/** Asks the monitoring server for the street address of a position; answers "N/A" when it has none. */
object AddressResolver {

    /** [callback] runs on the main thread with the address, or "N/A" (also for a "null" coordinate). */
    @JvmStatic
    fun resolve(lat: String, lon: String, callback: (String) -> Unit) {
        if (lat.toDoubleOrNull() == null || lon.toDoubleOrNull() == null) {
            callback("N/A")
            return
        }
        val filter = "[{\"property\":\"lat\",\"value\":\"$lat\"},{\"property\":\"lon\",\"value\":\"$lon\"}]"
        val url = ServiceUrls.getBaseUrl() + ServiceUrls.ADDRESS + "?filter=" + Uri.encode(filter) + ServiceUrls.getAuthParams(false)
        HttpGetRequest(url, object : ResponseCallback {
            override fun onResponse(success: Boolean, response: String) {
                val address = if (!success) null else runCatching {
                    JSONObject(response).getJSONArray("rows").getJSONObject(0).getString("address")
                }.getOrNull()
                callback(if (address.isNullOrEmpty()) "N/A" else address)
            }
        }, ConnectionMode.HYBRID).execute()
    }
}
