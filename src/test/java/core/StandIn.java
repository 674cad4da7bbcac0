package core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import callback.SubscriberCallback;
import login.LoginRequest;
import model.LoginResponse;
import request.ServerCredentials;
import stubs.MonitoringServer;
import ui.MainScheduler;
import worker.WorkerScheduler;

/** Test helper: the stand-in on 127.0.0.1, the app's settings pointed at it, and waiting for answers. */
public final class StandIn {
    public final MonitoringServer server;

    public StandIn() throws Exception {
        server = new MonitoringServer(0, Paths.get("stubs/server-data.json"));
        server.start();
        pointAt(server.getPort());
    }

    /** Points the app at a port where nothing listens. */
    public static void down() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAt(socket.getLocalPort());
        }
    }

    public static void pointAt(int port) {
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        store.put(SettingsStore.SERVER_HOST, "http://127.0.0.1");
        store.put(SettingsStore.SERVER_PORT, port);
        store.put(SettingsStore.SERVER_USER, "demo");
        store.put(SettingsStore.SERVER_PASSWORD, "1234");
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets answers already on their way arrive and be handled. */
    public static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginRequest; returns the answer, or the error as the second element. */
    static Object[] login(String user, String password) throws InterruptedException {
        Object[] result = new Object[2];
        LoginRequest request = new LoginRequest(WorkerScheduler.get(), MainScheduler.get());
        request.setParams(new ServerCredentials(user, password));
        request.execute(new SubscriberCallback<LoginResponse>() {
            @Override
            public void onNext(LoginResponse value) {
                result[0] = value;
            }

            @Override
            public void onError(Throwable error) {
                result[1] = error;
            }

            @Override
            public void onComplete() {
            }
        });
        await(() -> result[0] != null || result[1] != null);
        return result;
    }

    public void stop() {
        server.stop();
    }
}
