package loaders

import bannermodel.Banner
import http.HttpCall
import org.json.JSONObject
import task.CancelableTask
import ui.MainScheduler
import utils.ServiceUrls
import worker.WorkerScheduler
import java.io.IOException

/** Fetches the advertising banners from the configured server: the "rows" of its answer, each an image and a URL. */
class BannerLoader(worker: WorkerScheduler, main: MainScheduler) : CancelableTask<List<Banner>>(worker, main) {

    override fun run(): List<Banner> {
        val base = ServiceUrls.getBaseUrl() ?: throw IOException("no server configured")
        val result = HttpCall.run(base + ServiceUrls.BANNERS + ServiceUrls.getAuthParams(true), null, null, null)
        if (!result.isSuccess) throw IOException("banners: HTTP " + result.status)
        val rows = JSONObject(result.body).getJSONArray("rows")
        return (0 until rows.length()).map { Banner.fromJson(rows.getJSONObject(it)) }
    }
}
