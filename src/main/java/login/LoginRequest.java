/*
 * Runs a login as a CancelableTask. It posts the credentials as a JSON body to the configured
 * server's login path, parses the answer into a LoginResponse and, when the answer has a token,
 * stores it under SettingsStore.AUTH_TOKEN before returning the response. setParams must be called
 * before the task runs, or an empty user and password are sent.
 */
package login;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import http.HttpCall;
import model.LoginResponse;
import request.ServerCredentials;
import task.CancelableTask;
import ui.MainScheduler;
import utils.ServiceUrls;
import worker.WorkerScheduler;

/** Logs in on the configured server with the given credentials; the session keeps the token it brings. */
public class LoginRequest extends CancelableTask<LoginResponse> {
    private ServerCredentials credentials;

    public LoginRequest(WorkerScheduler worker, MainScheduler main) {
        super(worker, main);
    }

    public void setParams(ServerCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    protected LoginResponse run() throws Exception {
        String base = ServiceUrls.getBaseUrl();
        // With no base URL the task fails before any network call.
        if (base == null) throw new IOException("no server configured");
        String body = new JSONObject()
                .put("user", credentials == null ? "" : credentials.getUser())
                .put("password", credentials == null ? "" : credentials.getPassword())
                .toString();
        HttpCall.Result result = HttpCall.run(base + ServiceUrls.LOGIN, null, "application/json",
                body.getBytes(StandardCharsets.UTF_8));
        // A non-success status throws here, so an error body is not parsed.
        if (!result.isSuccess()) throw new IOException("login failed: HTTP " + result.status);
        LoginResponse response = LoginResponse.fromJson(result.body);
        // An answer without a token leaves any token stored earlier in place.
        if (response.getToken() != null) {
            RenvaTroApplication.getInstance().getStore().put(SettingsStore.AUTH_TOKEN, response.getToken());
        }
        return response;
    }
}
