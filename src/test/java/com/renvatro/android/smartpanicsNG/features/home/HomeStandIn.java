package com.renvatro.android.smartpanicsNG.features.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.MonitoringServer;

/** Test helper: the stand-in on 127.0.0.1 with the settings pointed at it, the home screen, waiting. */
final class HomeStandIn {
    final MonitoringServer server;
    final SettingsStore store = RenvaTroApplication.getInstance().getStore();

    HomeStandIn(String user, String password) throws Exception {
        server = new MonitoringServer(0, Paths.get("stubs/server-data.json"));
        server.start();
        store.put(SettingsStore.SERVER_HOST, "http://127.0.0.1");
        store.put(SettingsStore.SERVER_PORT, server.getPort());
        store.put(SettingsStore.SERVER_USER, user);
        store.put(SettingsStore.SERVER_PASSWORD, password);
    }

    static ActivityController<HomeActivity> launch(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The last shown dialog of this class, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) found = type.cast(dialog);
        }
        return found;
    }

    void stop() {
        server.stop();
    }
}
