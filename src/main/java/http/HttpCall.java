/*
 * Makes blocking HttpURLConnection requests. run performs one exchange on the calling thread.
 * enqueue runs that exchange on the worker scheduler and posts the outcome to the main thread,
 * where a shared flag can still suppress it. toUrl percent-encodes URLs before they are opened.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ui.MainScheduler;
import worker.WorkerScheduler;

/** The one HTTP exchange behind HttpGetRequest, HttpPostRequest, ih.HttpRequest and the RequestDispatcher. */
public final class HttpCall {
    /**
     * The same limit applies to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /** What the server answered. */
    public static final class Result {
        public final int status;
        public final String body;

        Result(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /**
         * Only 2xx counts as success; 3xx, 4xx and 5xx do not.
         */
        public boolean isSuccess() {
            return status >= 200 && status < 300;
        }
    }

    private HttpCall() {
    }

    /** Runs one request on the calling thread; body null means GET. */
    public static Result run(String url, String token, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) toUrl(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // A null or empty token sends no Authorization header.
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Writing a body makes the request a POST; without a body the connection keeps its
            // default GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // From 400 upward the body comes from the error stream, which can be null, and then
            // the body is empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Result(status, in == null ? "" : read(in));
        } finally {
            // The connection is released on every path, including exceptions.
            connection.disconnect();
        }
    }

    /** Runs the request on the WorkerScheduler and reports on the main thread unless cancelled. */
    static void enqueue(String url, String token, String contentType, byte[] body, ResponseCallback callback,
                        boolean[] cancelled) {
        // Exceptions from run are reported as a failure with the exception's message as the text;
        // a null message becomes "null".
        WorkerScheduler.get().execute(() -> {
            boolean success;
            String response;
            try {
                Result result = run(url, token, contentType, body);
                success = result.isSuccess();
                response = result.body;
            } catch (Exception e) {
                success = false;
                response = String.valueOf(e.getMessage());
            }
            // Effectively final copies, so the main-thread lambda can capture them.
            boolean ok = success;
            String text = response;
            MainScheduler.get().post(() -> {
                // The flag is checked only at delivery time, so a cancel made while the request
                // was running still stops the callback.
                if (!cancelled[0]) callback.onResponse(ok, text);
            });
        });
    }

    /** A URL with characters a request line may not hold (quotes, braces, spaces) percent-encoded. */
    static URL toUrl(String url) throws IOException {
        String full = url.contains("://") ? url : "http://" + url;
        try {
            URL parsed = new URL(full);
            String file = parsed.getFile();
            int q = file.indexOf('?');
            String path = q < 0 ? file : file.substring(0, q);
            String query = q < 0 ? null : file.substring(q + 1);
            // The URI constructor quotes illegal characters in the path, such as a space becoming
            // %20. The query is encoded separately, and any #fragment in the input is dropped.
            return new URL(new URI(parsed.getProtocol(), null, parsed.getHost(), parsed.getPort(), path, null, null)
                    .toASCIIString() + (query == null ? "" : "?" + encodeQuery(query)));
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static String encodeQuery(String query) {
        StringBuilder out = new StringBuilder();
        for (byte b : query.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            // Printable ASCII except quotes, braces and the other listed characters is kept, and
            // that includes '%', so existing escapes stay as they are. Everything else is encoded
            // byte by byte: a space becomes %20, and é becomes %C3%A9.
            if (c > 32 && c < 127 && "\"{}|\\^`<>[]".indexOf(c) < 0) {
                out.append((char) c);
            } else {
                out.append('%').append(String.format("%02X", c));
            }
        }
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            // The body is decoded as UTF-8.
            return out.toString("UTF-8");
        }
    }
}
