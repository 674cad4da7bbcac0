/*
 * Robolectric tests for WidgetReceiver. tap builds an intent from the widget action prefix plus a
 * suffix, hands it to onReceive and returns the next activity started. routesEachWidgetTap walks
 * an SOS tap through the logged-out, alarm-service-running and alarm-pending cases, then fire and
 * I-am-here taps, checking the started screen and its extras. The second test follows one SOS
 * alarm from the widget through HomeActivity into MapAlarmsActivity and checks that the server got
 * it exactly once. Settings live in the application's SettingsStore across steps, so the order of
 * put calls before each tap decides the branch taken.
 */
package com.renvatro.android.smartpanicsNG.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.alarmiamhere.MapAlarmsActivity;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.service.impl.AlarmBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import alarms.AlarmTracker;
import core.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WidgetReceiverTest {
    /**
     * Each tap appends SosIntent, FireIntent or IamHereIntent; the SOS result is the same action
     * WidgetProviderTest sees from the widget's SOS button.
     */
    private static final String ACTION = "com.renvatro.android.Malvinas.action.SmartPanics";

    @Test
    public void routesEachWidgetTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        // With no USER_ID stored, an SOS tap vibrates for 500 ms and shows the login error toast.
        tap(app, "SosIntent");
        assertEquals(500L, shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());

        store.put(SettingsStore.USER_ID, "7");
        store.put(SettingsStore.FIRE_CODE, "F1");
        store.put(SettingsStore.FIRE_CANCEL_CODE, "FC");
        // FIRE as the tracked alarm plus AlarmBackgroundService listed as running send the SOS tap
        // to the alarm map, with the stored fire code, cancel code and alarm name as extras.
        AlarmTracker.track("FIRE");
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AlarmBackgroundService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        Intent map = tap(app, "SosIntent");
        assertEquals(MapAlarmsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("F1", map.getStringExtra("code"));
        assertEquals("FC", map.getStringExtra("cancelCode"));
        assertEquals("FIRE", map.getStringExtra("alarm"));

        // With the service no longer listed but an alarm pending, the tap opens HomeActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<>());
        RenvaTroApplication.getInstance().setAlarmPending(true);
        assertEquals(HomeActivity.class.getName(), tap(app, "SosIntent").getComponent().getClassName());

        RenvaTroApplication.getInstance().setAlarmPending(false);
        StandIn standIn = new StandIn();
        store.put(SettingsStore.FIRE_NAME, "Kitchen fire");
        // The StandIn is stopped in finally whatever the assertions do.
        try {
            // A fire tap starts SplashActivity with alarm_to_send FIRE and also posts an alarm
            // whose body carries the stored fire name and code; the await below retries until that
            // packet appears.
            Intent splash = tap(app, "FireIntent");
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals("FIRE", splash.getStringExtra("alarm_to_send"));
            StandIn.await(() -> new ArrayList<>(standIn.server.received("alarms")).stream()
                    .anyMatch(packet -> packet.contains("Kitchen fire") && packet.contains("F1")));
        } finally {
            standIn.stop();
        }

        // I-am-here opens AlertaComposeActivity with the here_i_am string as name, alert code SPEA
        // and the EXTRA_IS_ESTOY_AQUI flag set.
        Intent compose = tap(app, "IamHereIntent");
        assertEquals(AlertaComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(app.getString(R.string.here_i_am), compose.getStringExtra("EXTRA_NAME"));
        assertEquals("SPEA", compose.getStringExtra("EXTRA_ALERT_CODE"));
        assertTrue(compose.getBooleanExtra("EXTRA_IS_ESTOY_AQUI", false));
    }

    @Test
    public void aWidgetAlarmIsSentOnceAndItsScreenSendsItNoMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        StandIn standIn = new StandIn();
        try {
            store.put(SettingsStore.USER_ID, "5");
            store.put(SettingsStore.USER_NAME, "Ana Demo");
            store.put(SettingsStore.PANIC_CODE, "SPPA");
            // With a user, name and panic code stored, the SOS tap starts AlarmBackgroundService
            // and returns the splash intent, whose extras are later handed to HomeActivity.
            Intent splash = tap(app, "SosIntent");
            assertEquals(AlarmBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, AlarmBackgroundService.class);
            // Listing the service as running matches the state a real start would leave.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
            // After the first alarm request arrives, the sleep and the looper drain let callbacks
            // from that send finish before Home is built.
            StandIn.await(() -> !standIn.server.received("alarms").isEmpty());
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();

            // Home, opened for the widget's alarm, holds further requests until that alarm's screen has it.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtras(splash)).setup().get();
            // Home reports the alarm as still transmitting until the map screen has it.
            assertTrue(RenvaTroApplication.getInstance().isAlarmTransmitting());
            // Home starts MapAlarmsActivity for the SOS alarm; setting that activity up clears the
            // transmitting flag.
            Intent map = shadowOf(home).getNextStartedActivity();
            assertEquals("SOS", map.getStringExtra("alarm"));
            Robolectric.buildActivity(MapAlarmsActivity.class, map).setup();
            assertFalse(RenvaTroApplication.getInstance().isAlarmTransmitting());
            // The pause gives any duplicate request time to arrive; exactly one alarm, carrying
            // the stored panic code, must have reached the server.
            Thread.sleep(200);
            assertEquals(1, standIn.server.received("alarms").size());
            assertTrue(standIn.server.received("alarms").get(0).contains("\"code\":\"SPPA\""));
        } finally {
            standIn.stop();
        }
    }

    /**
     * Calls onReceive directly, so the receiver runs on the test thread. getNextStartedActivity
     * consumes the intent it returns, so each call sees only its own tap and gets null when the
     * tap starts no activity.
     */
    private static Intent tap(Application app, String action) {
        new WidgetReceiver().onReceive(app, new Intent(ACTION + action));
        return shadowOf(app).getNextStartedActivity();
    }
}
