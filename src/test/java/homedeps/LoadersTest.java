/*
 * Runs the home screen's loaders against a JDK HttpServer on a loopback ephemeral port, with the
 * app's server settings redirected there by StandIn.pointAt. Each ServiceUrls path has a canned
 * answer: modules succeed, mails return HTTP 500, geofences return a body that is not JSON, and
 * banners return one row. LoadListener results are recorded as strings in events, and each load is
 * awaited before the next starts, so their order matches the call order. Banners go through
 * BannerLoader on the worker and main schedulers and are converted with BannerKt.toBannerItem.
 */
package homedeps;

import static core.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.domain.BannerItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import bannermodel.Banner;
import bannermodel.BannerKt;
import callback.SubscriberCallback;
import core.StandIn;
import loaders.BannerLoader;
import loaders.GeofenceLoader;
import loaders.LoadListener;
import loaders.MailLoader;
import loaders.ModuleLoader;
import ui.MainScheduler;
import utils.ServiceUrls;
import worker.WorkerScheduler;

/** The home screen's loaders against a server: what they store, and the step they report when a load fails. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private HttpServer server;
    private SettingsStore store;
    private final List<String> events = new ArrayList<>();

    /**
     * The response length passed to sendResponseHeaders is the UTF-8 byte count, which is what the
     * body actually writes; closing the exchange ends the response.
     */
    private void answer(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(ServiceUrls.MODULES, 200, "{\"rows\":[{\"name\":\"tracking\"}]}");
        answer(ServiceUrls.MAILS, 500, "{}");
        answer(ServiceUrls.GEOFENCES, 200, "not json");
        answer(ServiceUrls.BANNERS, 200, "{\"rows\":[{\"image\":\"http://img/1.png\",\"url\":\"http://ads/1\"}]}");
        server.start();
        store = RenvaTroApplication.getInstance().getStore();
        // The port actually bound is read only after creation.
        StandIn.pointAt(server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The listener is shared with the banner test's callback through the same events list.
     */
    private final LoadListener listener = new LoadListener() {
        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onLoadError(int step) {
            // The step number is whatever the loader reports for the failed load.
            events.add("error " + step);
        }
    };

    @Test
    public void keepsTheAnswerOrReportsTheFailedStep() throws Exception {
        new ModuleLoader().load(listener);
        // Waiting after each load keeps the order of events deterministic, since await idles the
        // main looper while it polls.
        await(() -> events.size() == 1);
        new MailLoader().load(listener);
        await(() -> events.size() == 2);
        new GeofenceLoader().load(listener);
        await(() -> events.size() == 3);

        // The mail failure must report step 2 and the geofence failure step 3, while the modules
        // load succeeds.
        assertEquals(List.of("loaded", "error 2", "error 3"), events);
        // The modules body is stored verbatim.
        assertEquals("{\"rows\":[{\"name\":\"tracking\"}]}", store.stringOrNull(SettingsStore.MODULES));
        // Failed loads leave their keys unset.
        assertNull(store.stringOrNull(SettingsStore.MAILS));
        assertNull(store.stringOrNull(SettingsStore.GEOFENCES));
    }

    @Test
    public void bannersBecomeItemsWithImageAndLink() throws Exception {
        List<BannerItem> items = new ArrayList<>();
        // Uses the same worker and main scheduler pair that StandIn.login uses for LoginRequest.
        new BannerLoader(WorkerScheduler.get(), MainScheduler.get()).execute(new SubscriberCallback<List<? extends Banner>>() {
            @Override
            public void onNext(List<? extends Banner> banners) {
                for (Banner banner : banners) items.add(BannerKt.toBannerItem(banner));
            }

            @Override
            public void onError(Throwable error) {
                events.add("error");
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        });
        // The wait ends at either complete or error.
        await(() -> !events.isEmpty());

        // Only "complete" means no error occurred and onComplete ran once.
        assertEquals(List.of("complete"), events);
        assertEquals(1, items.size());
        assertEquals("http://img/1.png", items.get(0).getImage());
        assertEquals("http://ads/1", items.get(0).getUrl());
    }
}
