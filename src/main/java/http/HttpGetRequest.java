/*
 * Builds an asynchronous GET with no body, optionally with a bearer token passed in by subclasses.
 * The request goes through HttpCall.enqueue, and the callback gets the answer on the main thread.
 */
package http;

import network.ConnectionMode;

/** An asynchronous GET; the answer reaches the callback on the main thread. */
public class HttpGetRequest {
    private final String url;
    private final String token;
    private final ResponseCallback callback;

    public HttpGetRequest(String url, ResponseCallback callback, ConnectionMode mode) {
        this(url, null, callback);
    }

    protected HttpGetRequest(String url, String token, ResponseCallback callback) {
        this.url = url;
        this.token = token;
        this.callback = callback;
    }

    public void execute() {
        // Nothing sets this fresh flag array, so the answer is always delivered.
        HttpCall.enqueue(url, token, null, null, callback, new boolean[1]);
    }
}
