package alarm.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a server on 127.0.0.1, set as the app's server, that keeps each request's path and body. */
public final class PacketCapture implements AutoCloseable {
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public PacketCapture() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String text = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                text = URLDecoder.decode(text, "UTF-8");
            } catch (IllegalArgumentException ignored) {
            }
            requests.add(text);
            byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        store.put(SettingsStore.SERVER_HOST, "127.0.0.1");
        store.put(SettingsStore.SERVER_PORT, server.getAddress().getPort());
    }

    /** True once a request holding every part has arrived (waits up to 5 s). */
    public boolean received(String... parts) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String request : requests) {
                boolean all = true;
                for (String part : parts) all &= request.contains(part);
                if (all) return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
