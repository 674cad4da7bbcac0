/*
 * A single shared dispatcher maps numeric ids to registered handlers. enqueue resolves the
 * handler, URL and SMS number on the calling thread, runs the HTTP post on the worker, then posts
 * the outcome to the main thread, where report picks one listener callback per request.
 */
package requests;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import http.HttpCall;
import transmission.SmsSender;
import transmission.TransmissionListener;
import transmission.TransmissionRequest;
import ui.MainScheduler;
import utils.ServiceUrls;
import worker.WorkerScheduler;

/**
 * Posts each queued packet to the server (host:port + its handler's path) off the main thread and reports
 * on the main thread: the answer to onSuccess; on failure the SMS fallback when a number is configured and
 * the packet has messages, else onError.
 */
public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    /**
     * A concurrent map, so register, unregister and lookups can come from different threads; ids
     * start at 1 and are not reused.
     */
    private final Map<Long, RequestHandler> handlers = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public Long register(RequestHandler handler) {
        long id = nextId.getAndIncrement();
        handlers.put(id, handler);
        return id;
    }

    public void unregister(Long id) {
        if (id != null) handlers.remove(id);
    }

    public void enqueue(TransmissionRequest request, Long handlerId) {
        // An unknown or unregistered id, or no configured server, leaves url null: nothing is sent
        // and the packet goes straight to the fallback or error path.
        RequestHandler handler = handlerId == null ? null : handlers.get(handlerId);
        String base = ServiceUrls.getBaseUrl();
        String url = handler == null || base == null ? null : base + handler.getPath();
        String smsNumber = SmsSender.getNumber(RenvaTroApplication.getInstance());
        WorkerScheduler.get().execute(() -> {
            String response = null;
            if (url != null) {
                try {
                    // Any exception, like a non-success status, leaves response null and counts as
                    // a failure.
                    HttpCall.Result result = HttpCall.run(url, handler.getToken(), request.getContentType(), request.getBody());
                    if (result.isSuccess()) response = result.body;
                } catch (Exception ignored) {
                }
            }
            String answer = response;
            MainScheduler.get().post(() -> report(request, answer, smsNumber));
        });
    }

    private static void report(TransmissionRequest request, String response, String smsNumber) {
        TransmissionListener listener = request.getListener();
        // Without a listener the outcome is dropped, even where an SMS fallback would apply.
        if (listener == null) return;
        List<String> messages = request.getSmsMessages();
        // A success answer wins. Otherwise SMS needs a non-empty number and at least one message,
        // so a request with no SMS messages goes to onError even when a number is set.
        if (response != null) {
            listener.onSuccess(request.getPacketId(), request.getTimestamp(), response);
        } else if (smsNumber != null && !smsNumber.isEmpty() && !messages.isEmpty()) {
            listener.onSmsFallback(messages, smsNumber);
        } else {
            listener.onError(request.getPacketId(), request.getTimestamp());
        }
    }
}
