package loaders

import http.HttpCall
import org.json.JSONObject
import request.ServerCredentials
import task.CancelableTask
import ui.MainScheduler
import utils.ServiceUrls
import worker.WorkerScheduler
import java.io.IOException

/**
 * Registers the configured login credentials on another server (the one the login response names):
 * posts them to host:port's credential path; the value is the server's answer.
 */
class CredentialSync(
    worker: WorkerScheduler,
    main: MainScheduler,
    private val host: String,
    private val port: String
) : CancelableTask<Any?>(worker, main) {
    private var credentials: ServerCredentials? = null

    fun setParams(credentials: ServerCredentials) {
        this.credentials = credentials
    }

    override fun run(): Any? {
        val body = JSONObject()
            .put("user", credentials?.user ?: "")
            .put("password", credentials?.password ?: "")
            .toString()
        val url = "$host:$port" + ServiceUrls.CREDENTIAL_SYNC + ServiceUrls.getAuthParams(true)
        val result = HttpCall.run(url, null, "application/json", body.toByteArray())
        if (!result.isSuccess) throw IOException("credential sync: HTTP " + result.status)
        return result.body
    }
}
