package http;

import java.nio.charset.StandardCharsets;

import network.ConnectionMode;

/** An asynchronous POST of a body; the answer reaches the callback on the main thread unless cancelled. */
public class HttpPostRequest {
    private final String url;
    private final String contentType;
    private final String body;
    private final ResponseCallback callback;
    private final boolean[] cancelled = {false};

    public HttpPostRequest(String url, String contentType, String body, ResponseCallback callback, ConnectionMode mode) {
        this.url = url;
        this.contentType = contentType;
        this.body = body;
        this.callback = callback;
    }

    public void execute() {
        HttpCall.enqueue(url, null, contentType, body.getBytes(StandardCharsets.UTF_8), callback, cancelled);
    }

    public void cancel() {
        cancelled[0] = true;
    }
}
