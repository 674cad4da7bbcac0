package images

import android.net.Uri
import com.renvatro.android.smartpanicsNG.domain.UserImage
import utils.ServiceUrls

/** Where the server serves an uploaded picture. */
object ImageUrls {
    /** The picture's URL on the configured server, or null when the user has no picture (Picasso then shows its placeholder). */
    @JvmStatic
    fun build(image: UserImage?): String? {
        val name = image?.fileName
        if (name.isNullOrBlank()) return null
        return ServiceUrls.getBaseUrl() + ServiceUrls.UPLOADED_FILE + Uri.encode(name) + ServiceUrls.getAuthParams(true)
    }
}
