/*
 * Fetches the general terms text with an asynchronous GET to the configured server's terms path,
 * adding the auth query parameters. The callback gets the JSON "text" field, or an error.
 */
package data;

import org.json.JSONObject;

import callback.ResultCallback;
import http.HttpGetRequest;
import network.ConnectionMode;
import utils.ServiceUrls;

/** Loads the general terms text from the server. */
public class TermsLoader {
    public void load(ResultCallback<String> callback) {
        String base = ServiceUrls.getBaseUrl();
        // With no server configured, the error is reported at once and no request is sent.
        if (base == null) {
            callback.onError(new IllegalStateException("no server configured"));
            return;
        }
        new HttpGetRequest(base + ServiceUrls.TERMS + ServiceUrls.getAuthParams(true), (success, response) -> {
            try {
                // A non-2xx answer, a body that is not JSON, or a missing "text" all end in
                // onError.
                if (!success) throw new IllegalStateException("terms: " + response);
                callback.onSuccess(new JSONObject(response).getString("text"));
            } catch (Exception e) {
                callback.onError(e);
            }
        }, ConnectionMode.HYBRID).execute();
    }
}
