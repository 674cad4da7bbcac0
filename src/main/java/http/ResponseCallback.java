package http;

/** The answer of an HTTP request: success (2xx) and the body, delivered on the main thread. */
public interface ResponseCallback {
    void onResponse(boolean success, String response);
}
