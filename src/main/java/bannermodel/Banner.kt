package bannermodel

import com.renvatro.android.smartpanicsNG.domain.BannerItem
import org.json.JSONObject

/** A banner as the server sends it: the image to show and the page a tap opens. */
class Banner(val image: String, val url: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): Banner = Banner(json.optString("image"), json.optString("url"))
    }
}

fun Banner.toBannerItem(): BannerItem = BannerItem(image, url)
