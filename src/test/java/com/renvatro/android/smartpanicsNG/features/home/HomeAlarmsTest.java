/*
 * Exercises the home screen's alarm flows end to end: taps on the alarm rows, launch extras,
 * widget broadcasts and the on-my-way dialogs, each checked by the map activity it starts or by
 * the alarm packets that standIn.server records under "alarms". codes() seeds the user's send and
 * cancel codes into the shared settings store before each launch, nextMap() asserts and returns
 * the started map intent, and packets() joins everything received so far so a test can wait for
 * one code to appear. Tests that send packets create the recording object first and stop it in
 * finally so it never outlives the test.
 */
package com.renvatro.android.smartpanicsNG.features.home;

import static com.renvatro.android.smartpanicsNG.features.home.HomeHelper.launch;
import static com.renvatro.android.smartpanicsNG.features.home.HomeHelper.shown;
import static core.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.alarmiamhere.MapAlarmsActivity;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.receiver.WidgetReceiver;
import com.renvatro.android.smartpanicsNG.service.impl.AlarmBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import alarm.ui.CancelAlarmDialog;
import alarm.ui.OnMyWayDialog;
import alarms.AlarmTracker;
import core.StandIn;
import onmyway.CountdownTimerDialog;

/** Raising SOS, FIRE and ASSISTANCE, composed alerts, the on-my-way trip, reopening a running SOS. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlarmsTest {
    /**
     * Taken from the running application, so values put here are what HomeActivity reads when
     * launched.
     */
    private final SettingsStore store = RenvaTroApplication.getInstance().getStore();

    private void codes() {
        // SOS and FIRE each have a send code and a different cancel code, which lets the tests
        // tell a send from a cancel by the code in a packet.
        store.put(SettingsStore.USER_NAME, "Ana Demo");
        store.put(SettingsStore.PANIC_CODE, "SPPA");
        store.put(SettingsStore.PANIC_CANCEL_CODE, "1111");
        store.put(SettingsStore.FIRE_CODE, "SPFU");
        store.put(SettingsStore.FIRE_CANCEL_CODE, "2222");
    }

    /** Row 0 SOS, 1 FIRE, 2 ASSISTANCE, 3 ON MY WAY of the alarms tab. */
    private static void tapAlarm(HomeActivity home, int index) {
        LinearLayout rows = home.findViewById(R.id.llAlarmRows);
        // The click goes to the row's name label, not to the row itself.
        rows.getChildAt(index).findViewById(R.id.tvAlarmName).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent nextMap(HomeActivity home, String alarm) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MapAlarmsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(alarm, next.getStringExtra("alarm"));
        return next;
    }

    @Test
    public void alarmButtonsPassTheGuardAndTheCancelDialogThenOpenTheMapOrSend() throws Exception {
        StandIn standIn = new StandIn();
        try {
            codes();
            // Mode 1 with a password makes an alarm tap ask for that password before anything
            // else.
            store.put(SettingsStore.SECURITY_ENABLED, "true");
            store.put(SettingsStore.ALARM_SECURITY_MODE, 1);
            store.put(SettingsStore.SECURITY_PASSWORD, "9999");
            HomeActivity home = launch(new Intent()).get();

            tapAlarm(home, 0);
            AlertDialog guard = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.security_password), shadowOf(guard).getTitle().toString());
            // Until the password is accepted, no cancel dialog exists.
            assertNull(shown(CancelAlarmDialog.class));
            ((EditText) shadowOf(guard).getView()).setText("9999");
            guard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            CancelAlarmDialog sos = shown(CancelAlarmDialog.class);
            // A long press on fire-now opens the map screen, which carries both the send and the
            // cancel code.
            sos.findViewById(R.id.buttonFireNow).performLongClick();
            Intent map = nextMap(home, "SOS");
            assertEquals("SPPA", map.getStringExtra("code"));
            assertEquals("1111", map.getStringExtra("cancelCode"));

            store.put(SettingsStore.SECURITY_ENABLED, "false");
            // With security and the map screen off, the dialog sends straight away instead of
            // opening a map.
            store.put(SettingsStore.MAP_ALARM_ENABLED, false);
            tapAlarm(home, 1);
            // Long-pressing cancel sends FIRE's cancel code 2222; a second tap followed by
            // fire-now sends SPFU.
            shown(CancelAlarmDialog.class).findViewById(R.id.buttonCancel).performLongClick();
            await(() -> packets(standIn).contains("\"code\":\"2222\""));
            tapAlarm(home, 1);
            shown(CancelAlarmDialog.class).findViewById(R.id.buttonFireNow).performLongClick();
            await(() -> packets(standIn).contains("\"code\":\"SPFU\""));
            // Neither send started an activity, confirming the map was skipped.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void theAlarmsScreenSendsItsAlarmOnceAndItsCancelEndsIt() throws Exception {
        StandIn standIn = new StandIn();
        try {
            codes();
            HomeActivity home = launch(new Intent()).get();
            tapAlarm(home, 0);
            shown(CancelAlarmDialog.class).findViewById(R.id.buttonFireNow).performLongClick();
            Intent map = nextMap(home, "SOS");
            // Building the map activity is what sends the SOS alarm and starts the background
            // service.
            Robolectric.buildActivity(MapAlarmsActivity.class, map).setup();
            await(() -> packets(standIn).contains("\"code\":\"SPPA\""));
            assertEquals(AlarmBackgroundService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());

            // Makes the activity manager report the service as running, so a reopened map treats
            // the alarm as already under way.
            runningAlarmService();
            MapAlarmsActivity reopened = Robolectric.buildActivity(MapAlarmsActivity.class, map).setup().get();
            reopened.findViewById(R.id.plainCancel).performLongClick();
            await(() -> packets(standIn).contains("\"code\":\"1111\""));
            // Two packets in all: the reopened screen did not send SPPA again, only the cancel
            // 1111.
            assertEquals(2, standIn.server.received("alarms").size());
            assertEquals(AlarmBackgroundService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
            assertTrue(reopened.isFinishing());
        } finally {
            standIn.stop();
        }
    }

    private static void runningAlarmService() {
        // Describes AlarmBackgroundService as running and installs it as the only running service
        // on the shadow activity manager.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RenvaTroApplication.getInstance(), AlarmBackgroundService.class);
        ActivityManager manager = (ActivityManager) RenvaTroApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(List.of(running));
    }

    private static String packets(StandIn standIn) {
        return String.join("\n", standIn.server.received("alarms"));
    }

    @Test
    public void theComposerSendsIAmHereFromTheWidgetAndARowsAlertWithTheAccountsCode() throws Exception {
        StandIn standIn = new StandIn();
        try {
            codes();
            store.put(SettingsStore.USER_ID, "5");
            RenvaTroApplication app = RenvaTroApplication.getInstance();
            // The widget's I-am-here action starts the composer directly from the application
            // context.
            new WidgetReceiver().onReceive(app, new Intent("com.renvatro.android.Malvinas.action.SmartPanicsIamHereIntent"));
            AlertaComposeActivity iAmHere = Robolectric.buildActivity(AlertaComposeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditText) iAmHere.findViewById(R.id.composeMessage)).setText("At the gate");
            iAmHere.findViewById(R.id.composeSend).performClick();
            // The composer sends code SPEA with the typed message as its detail, then finishes.
            await(() -> packets(standIn).contains("\"code\":\"SPEA\""));
            assertTrue(packets(standIn), packets(standIn).contains("\"detail\":\"At the gate\""));
            assertTrue(iAmHere.isFinishing());

            HomeActivity home = launch(new Intent()).get();
            ((LinearLayout) home.findViewById(R.id.llAlarmRows)).getChildAt(1).findViewById(R.id.btnAlarmCompose).performClick();
            // The compose button on row 1, FIRE, opens the composer for that alarm, and sending
            // without a message uses the FIRE code SPFU.
            Robolectric.buildActivity(AlertaComposeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get()
                    .findViewById(R.id.composeSend).performClick();
            await(() -> packets(standIn).contains("\"code\":\"SPFU\""));
            // One packet from each composer, so the second send did not repeat the first.
            assertEquals(2, standIn.server.received("alarms").size());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void launchWidgetAndButtonRequestsOpenTheMapDirectlyOrAreDropped() throws Exception {
        codes();
        // An alarm extra at launch skips the cancel dialog and opens the map with the send code at
        // once.
        HomeActivity home = launch(new Intent().putExtra("alarm_to_send", "SOS")).get();
        Intent map = nextMap(home, "SOS");
        assertEquals("SPPA", map.getStringExtra("code"));
        assertNull(shown(CancelAlarmDialog.class));

        Intent widget = new Intent("com.renvatro.android.Malvinas.WIDGET_ALARM_BROADCAST").setPackage(home.getPackageName());
        // While that SOS is still outstanding, a widget request for FIRE is dropped and shows
        // nothing.
        home.sendBroadcast(new Intent(widget).putExtra("alarm_to_send", "FIRE"));
        ShadowLooper.idleMainLooper();
        assertNull(shown(CancelAlarmDialog.class));

        // Once the alarm's screen has sent it and it is answered (here: refused), the next request is handled.
        Robolectric.buildActivity(MapAlarmsActivity.class, map).setup();
        await(() -> !RenvaTroApplication.getInstance().isAlarmTransmitting());
        // After the transmission ends, an ASSISTANCE request is handled and ends with the login
        // error toast.
        home.sendBroadcast(new Intent(widget).putExtra("alarm_to_send", "ASSISTANCE"));
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());

        // With the transmitting flag cleared, a FIRE request from the widget shows the cancel
        // dialog.
        RenvaTroApplication.getInstance().setAlarmTransmitting(false);
        home.sendBroadcast(new Intent(widget).putExtra("alarm_to_send", "FIRE"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(CancelAlarmDialog.class).isShowing());

        store.put(SettingsStore.BUTTON_ACTION, "FIRE");
        // A launch marked as coming from the button raises the alarm stored as BUTTON_ACTION, here
        // FIRE with code SPFU.
        HomeActivity button = launch(new Intent().putExtra("EXTRA_FROM_BUTTON", true)).get();
        assertEquals("SPFU", nextMap(button, "FIRE").getStringExtra("code"));
    }

    @Test
    public void onMyWayCountsDownThenTheTripDialogIsUpdatedAndClosed() {
        codes();
        HomeActivity home = launch(new Intent()).get();
        tapAlarm(home, 3);
        CountdownTimerDialog countdown = shown(CountdownTimerDialog.class);
        ((EditText) countdown.findViewById(R.id.etMinutes)).setText("5");
        countdown.findViewById(R.id.btnCountdownStart).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(countdown.isShowing());
        OnMyWayDialog trip = shown(OnMyWayDialog.class);
        assertTrue(trip.isShowing());
        assertEquals("05:00", ((TextView) trip.findViewById(R.id.tvOnMyWayTime)).getText().toString());

        // The broadcast gives the remaining time in milliseconds as a string, so 60000 shows as
        // 01:00, and the tracking flag makes the destination line visible.
        home.sendBroadcast(new Intent(OnMyWayDialog.ACTION).setPackage(home.getPackageName())
                .putExtra("ON_MY_WAY_ALARM_TIME", "60000").putExtra("ON_MY_WAY_TRACKING_DESTINATION", true));
        ShadowLooper.idleMainLooper();
        assertEquals("01:00", ((TextView) trip.findViewById(R.id.tvOnMyWayTime)).getText().toString());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.tvOnMyWayDestination).getVisibility());
        // The trip dialog's alarm button raises ON MY WAY using the SOS send code SPPA.
        trip.findViewById(R.id.btnOnMyWayAlarm).performClick();
        assertEquals("SPPA", nextMap(home, "ON MY WAY").getStringExtra("code"));

        trip.findViewById(R.id.btnOnMyWayArrived).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(trip.isShowing());

        // With no_countdown, an ON MY WAY request skips the countdown and opens the map at once,
        // carrying the SOS cancel code 1111.
        HomeActivity direct = launch(new Intent().putExtra("alarm_to_send", "ON MY WAY").putExtra("no_countdown", true)).get();
        assertEquals("1111", nextMap(direct, "ON MY WAY").getStringExtra("cancelCode"));
    }

    @Test
    public void aRunningSosReopensItsMapOnResume() {
        codes();
        // A tracked FIRE with the service running does not reopen a map at launch.
        AlarmTracker.track("FIRE");
        runningAlarmService();
        ActivityController<HomeActivity> controller = launch(new Intent());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Once SOS is tracked, the next resume reopens its map with the SOS cancel code, flagged
        // to bring an existing map screen to the front.
        AlarmTracker.track("SOS");
        controller.pause().resume();
        Intent map = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MapAlarmsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("SOS", map.getStringExtra("alarm"));
        assertEquals("1111", map.getStringExtra("cancelCode"));
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
