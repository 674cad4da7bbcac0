package ih;

import http.HttpGetRequest;
import http.ResponseCallback;

/** A GET sent with the session token (http's one GET code). */
public class HttpRequest extends HttpGetRequest {
    public HttpRequest(String url, String token, ResponseCallback callback) {
        super(url, token, callback);
    }
}
