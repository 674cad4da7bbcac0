/*
 * Robolectric tests for TrackingNewService as a foreground service that sends location fixes as
 * positions, raises max-speed alarms and carries several features in one notification. Each test
 * stores settings, starts the service with an action of the form
 * com.renvatro.android.smartpanicsNG.<COMMAND>, and feeds GPS fixes through the LocationManager
 * shadow, moving the clock 8 s before each. Later commands arrive as broadcasts to the running
 * service, so start must come before broadcast. setUp grants fine location and sets TRACKING_MODE
 * 2 for every test; tearDown stops the StandIn made in setUp.
 */
package com.renvatro.android.smartpanicsNG.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.service.impl.BatteryService;
import com.renvatro.android.smartpanicsNG.service.impl.TrackingNewService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import core.StandIn;
import power.PowerButtonReceiver;

/** The service's clock is Robolectric's (its package is instrumented), so the minimum time can pass. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvatro.android.smartpanicsNG.service.impl")
public class TrackingNewServiceTest {
    private static final String ACTION = "com.renvatro.android.smartpanicsNG.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's store: values put mid-test stay for the following fixes, which is how
     * HIDE_MODE, ACCOUNT and the rest change behaviour between steps.
     */
    private final SettingsStore store = RenvaTroApplication.getInstance().getStore();
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        store.put(SettingsStore.TRACKING_MODE, 2);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void startTrackingSendsTheFirstFixThenOnlyPastMinDistanceOrMinTime() throws Exception {
        // A 100 m minimum distance and a 1 minute minimum time decide which fixes are sent.
        store.put(SettingsStore.TRACKING_MIN_DISTANCE, 100);
        store.put(SettingsStore.TRACKING_MIN_TIME_MINUTES, 1);
        TrackingNewService service = start("START_TRACKING_SERVICE");
        assertEquals("Tracking active", text(service));
        assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // The first fix at latitude 10 is sent. 10.0001 is about 11 m north (0.0001° × ~111 km)
        // and only 8 s later, so it is dropped. 10.01 is about 1.1 km from the last sent fix, so
        // it goes as the second.
        fix(10.0, 0);
        positions(1);
        fix(10.0001, 0);
        fix(10.01, 0);
        positions(2);
        // 10.0101 is only about 11 m from 10.01, but a minute plus 8 s has passed since the last
        // sent fix, so the minimum time lets it through.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        fix(10.0101, 0);
        positions(3);

        // While HIDE_MODE is true the fix at 11 is not sent; settle gives a wrong send time to
        // show up before the mode is cleared and the fix at 12 becomes the fourth.
        store.put(SettingsStore.HIDE_MODE, true);
        fix(11.0, 0);
        StandIn.settle();
        store.put(SettingsStore.HIDE_MODE, false);
        fix(12.0, 0);
        positions(4);
        String sent = String.join(" ", standIn.server.received("positions"));
        // Whole latitudes appear in the JSON as "lat":10, so these checks match exactly the four
        // sent fixes and rule out the two dropped ones.
        for (String lat : new String[] {"\"lat\":10,", "\"lat\":10.01,", "\"lat\":10.0101,", "\"lat\":12,"}) {
            assertTrue(sent, sent.contains(lat));
        }
        assertFalse(sent, sent.contains("10.0001") || sent.contains("\"lat\":11,"));
    }

    @Test
    public void speedAtMaxSendsOneAlertWhenAnAccountIsStoredBySmsWhenTheServerIsDown() throws Exception {
        // Location speed is in m/s: 20 m/s × 3.6 = 72 km/h, exactly the stored maximum, and the
        // later 30 m/s is 108 km/h.
        store.put(SettingsStore.TRACKING_MAX_SPEED, 72);
        store.put(SettingsStore.SMS_NUMBER, "5550000");
        // With no account stored, the at-max fix gives only a position; the final count of one
        // alarm shows it raised none.
        start("START_TRACKING_SERVICE");
        fix(10.0, 20f);
        positions(1);

        // Once an account is stored and the server is down, the next at-max fix goes out as an SMS
        // starting with the event name and code, and nothing reaches alarms.
        store.put(SettingsStore.ACCOUNT, "A1");
        store.put(SettingsStore.ACCOUNT_NUMBER, "12");
        StandIn.down();
        fix(10.0, 20f);
        ShadowSmsManager sms = shadowOf(app.getSystemService(SmsManager.class));
        StandIn.await(() -> sms.getLastSentTextMessageParams() != null);
        assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("MAX_SPEED_EXCEEDED SPEV"));
        assertTrue(standIn.server.received("alarms").isEmpty());

        // Pointing back at the live server, the next at-max fix posts one alarm.
        StandIn.pointAt(standIn.server.getPort());
        fix(10.0, 20f);
        StandIn.await(() -> standIn.server.received("alarms").size() == 1);
        StandIn.settle();
        // A faster fix, still over the limit, must not add a second alarm.
        fix(10.0, 30f);
        positions(3);
        StandIn.settle();
        List<String> alarms = standIn.server.received("alarms");
        assertEquals(1, alarms.size());
        assertTrue(alarms.get(0), alarms.get(0).contains("\"event\":\"MAX_SPEED_EXCEEDED\"") && alarms.get(0).contains("\"code\":\"SPEV\""));
    }

    @Test
    public void featuresJoinInTheNotificationAndTheLastStopEndsTheService() throws Exception {
        store.put(SettingsStore.PANIC_NAME, "Help");
        ActivityManager.RunningServiceInfo battery = new ActivityManager.RunningServiceInfo();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        // The low-battery broadcast started BatteryService; with it listed as running, the
        // notification text begins with Low battery.
        battery.service = shadowOf(app).getNextStartedService().getComponent();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(battery));
        // The power-button command arrives twice, yet only one PowerButtonReceiver for SCREEN_OFF
        // may be registered.
        TrackingNewService service = start("START_POWERBTN_SERVICE");
        service.onStartCommand(new Intent(ACTION + "START_POWERBTN_SERVICE"), 0, 2);
        assertEquals(1, powerReceivers());
        assertEquals("Low battery - Quick start: Help", text(service));

        broadcast("START_TRACKING_GEOFENCE_SERVICE");
        broadcast("START_TRACKING_SERVICE");
        // Feature texts join with " - " in the order battery, tracking, geofence, quick start,
        // though geofence was started before tracking.
        assertEquals("Low battery - Tracking active - Geofence active - Quick start: Help", text(service));
        broadcast("STOP_POWERBTN_SERVICE");
        assertEquals(0, powerReceivers());
        broadcast("STOP_TRACKING_SERVICE");
        assertEquals("Low battery - Geofence active", text(service));
        // With tracking stopped and only geofence on, a fix sends no position.
        fix(10.0, 0);
        StandIn.settle();
        assertTrue(standIn.server.received("positions").isEmpty());
        broadcast("START_TRACKING_SERVICE");
        fix(10.0, 0);
        positions(1);
        broadcast("STOP_TRACKING_SERVICE");
        // Stopping tracking while geofence runs keeps the service alive; stopping geofence, the
        // last feature, makes it stop itself.
        assertFalse(shadowOf(service).isStoppedBySelf());
        broadcast("STOP_TRACKING_GEOFENCE_SERVICE");
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Battery okay stops BatteryService.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private TrackingNewService start(String action) {
        // startId 1; the returned service stays running and takes later commands as broadcasts.
        return Robolectric.buildService(TrackingNewService.class, new Intent(ACTION + action)).create().startCommand(0, 1).get();
    }

    private void broadcast(String action) {
        // Idles the main looper so the service's receiver runs before the next assertion.
        app.sendBroadcast(new Intent(ACTION + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TrackingNewService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Also checks that every foreground notification read here uses id 400.
        assertEquals(400, shadowOf(service).getLastForegroundNotificationId());
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private long powerReceivers() {
        // Counts registered PowerButtonReceivers whose filter includes SCREEN_OFF, which catches a
        // double registration.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof PowerButtonReceiver && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)).count();
    }

    /** One fix, 8 s (LocationHelper's interval) after the last. */
    private void fix(double lat, float speed) {
        // The clock moves first so the fix is stamped from it via elapsedRealtimeNanos, keeping
        // fixes 8 s apart in the service's view.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(8));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(-58.0);
        location.setSpeed(speed);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling delivers the location callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void positions(int count) throws InterruptedException {
        // Waits for at least count positions, then settles and requires exactly count, so a late
        // extra send fails the test.
        StandIn.await(() -> standIn.server.received("positions").size() >= count);
        StandIn.settle();
        assertEquals(count, standIn.server.received("positions").size());
    }
}
