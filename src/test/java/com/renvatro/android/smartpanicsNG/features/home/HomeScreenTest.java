/*
 * Robolectric tests of HomeActivity: the notification badge, push-action intents, the tracking and
 * hide-mode controls, the Bluetooth button, the permission prompts, the alarm rows, back
 * navigation and the static helpers. start builds the activity through setup, idles the main
 * looper, and keeps the controller and activity in fields so that resumeAgain and the view helpers
 * can use them later. Settings are put into the SettingsStore before start because the activity
 * reads them when it is created and resumed. The permission and battery prompts reappear on resume
 * until their conditions are met, so tests that need no prompts call grantAllPrompts before start.
 */
package com.renvatro.android.smartpanicsNG.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.alarmiamhere.EventosEstoyAquiFragment;
import com.renvatro.android.smartpanicsNG.features.btbutton.BtButtonHomeFragment;
import com.renvatro.android.smartpanicsNG.features.btbutton.service.KbeaconButtonService;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.receiver.BTAlarmReceiver;
import com.renvatro.android.smartpanicsNG.service.impl.SendMyLocationService;
import com.renvatro.android.smartpanicsNG.service.impl.TrackingNewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import alarmdetail.AlarmDetailFragment;
import app.terms.VersionFragment;
import notifications.NotificationCenterFragment;
import survey.SurveyFragment;
import text.TitleUtils;

/** HomeActivity's badge, push actions, tracking, Bluetooth, prompts, alarm list, back and static helpers. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Permission names are given as plain strings and granted to the shadow application by
     * grantAllPrompts and by single tests.
     */
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    private static final String BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    private Application app;
    private SettingsStore store;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    /**
     * Each test gets the Robolectric application and the same SettingsStore that the activity
     * reads.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = RenvaTroApplication.getInstance().getStore();
    }

    /**
     * setup drives the activity through create, start and resume; the idle that follows runs work
     * posted during those steps, so views are up to date before the asserts.
     */
    private HomeActivity start(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private HomeActivity start() {
        return start(new Intent(app, HomeActivity.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the activity's pause and resume steps again after a test changes the store or
     * permissions, then idles so posted UI updates are applied.
     */
    private void resumeAgain() {
        controller.pause().resume();
        idle();
    }

    private <V extends View> V view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, as recorded
     * by Robolectric, so icons are compared by resource.
     */
    private int image(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String title() {
        return ((TextView) view(R.id.tvTitle)).getText().toString();
    }

    /**
     * Idles first so pending fragment transactions are committed before the container is read.
     */
    private Fragment inContainer() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flFunciones);
    }

    /**
     * Finds the text of the app's confirmation layout first and falls back to
     * android.R.id.message, so both custom confirmation dialogs and platform AlertDialogs can be
     * read.
     */
    private static String message(Dialog dialog) {
        TextView text = dialog.findViewById(R.id.tvConfirmMessage);
        if (text == null) text = dialog.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /**
     * Counts WorkManager entries tagged with SendMyLocationService's class name, blocking on the
     * future; tests compare the count before and after an action, so one new request shows as +1.
     */
    private int locationWorks() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(SendMyLocationService.class.getName()).get().size();
    }

    /**
     * Grants both permissions and marks the app as ignoring battery optimizations, which covers
     * the three conditions checked by the permission prompts test.
     */
    private void grantAllPrompts() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS, BACKGROUND_LOCATION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @Test
    public void notificationFilterLightsTheBadge() {
        start();
        assertEquals(R.drawable.ic_centro_not_off, image(R.id.imgNotifCenter));
        // A NOTIFICATION_FILTER broadcast with showBadge true switches both the
        // notification-center icon and the nav button icon to their badge versions.
        app.sendBroadcast(new Intent("NOTIFICATION_FILTER").putExtra("showBadge", true));
        idle();
        assertEquals(R.drawable.ic_centro_not_on, image(R.id.imgNotifCenter));
        assertEquals(R.drawable.menu_notif, image(R.id.buttonNavView));
    }

    @Test
    public void pushActionsOpenTheirScreens() {
        // A SURVEY push action opens SurveyFragment in the visible container, under the
        // capitalised notification-center title.
        start(new Intent(app, HomeActivity.class).putExtra("push_action", "SURVEY"));
        assertTrue(inContainer() instanceof SurveyFragment);
        assertTrue(shown(R.id.flFunciones));
        assertEquals(TitleUtils.capitalize(activity.getString(R.string.notification_center)), title());

        controller.newIntent(new Intent().putExtra("push_action", "EVENT_IM_HERE"));
        assertTrue(inContainer() instanceof EventosEstoyAquiFragment);
        // An unknown action changes nothing, so the fragment from the previous intent stays in
        // place.
        controller.newIntent(new Intent().putExtra("push_action", "UNKNOWN"));
        assertTrue(inContainer() instanceof EventosEstoyAquiFragment);

        // The "bt_config" intent action opens BtButtonHomeFragment with FROM_NOTIFICATION set,
        // under the settings title.
        controller.newIntent(new Intent("bt_config"));
        Fragment bt = inContainer();
        assertTrue(bt instanceof BtButtonHomeFragment);
        assertTrue(bt.requireArguments().getBoolean("FROM_NOTIFICATION"));
        assertEquals(TitleUtils.capitalize(activity.getString(R.string.settings)), title());
    }

    @Test
    public void trackingModeTwoShowsItsIconsAndLongPressTogglesTracking() throws Exception {
        // Mode 2 shows the tracking and distance icons; HIDE_MODE starts as true so the test can
        // see it cleared when tracking stops.
        store.put(SettingsStore.TRACKING_MODE, 2);
        store.put(SettingsStore.TRACKING_MIN_DISTANCE, 800);
        store.put(SettingsStore.HIDE_MODE, true);
        start();
        assertTrue(shown(R.id.ivTracking) && shown(R.id.ivTrackingDistance));
        assertEquals(2131231312, image(R.id.ivTrackingDistance));
        assertEquals(2131231520, image(R.id.ivTracking));

        // The first long press starts tracking: it stores state 1, shows the options and starts
        // TrackingNewService.
        view(R.id.ivTracking).performLongClick();
        assertEquals(1, store.getPrefs().getInt(SettingsStore.TRACKING_STATE, 0));
        assertTrue(shown(R.id.llTrackOptHide) && shown(R.id.layoutTrackingOptions));
        assertEquals(TrackingNewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        int works = locationWorks();
        // The second long press stops tracking: it stores state 0, hides the options, clears
        // HIDE_MODE and enqueues one location work.
        view(R.id.ivTracking).performLongClick();
        assertEquals(0, store.getPrefs().getInt(SettingsStore.TRACKING_STATE, 0));
        assertFalse(shown(R.id.llTrackOptHide));
        // The default passed to store.bool is true, so reading false proves HIDE_MODE was written.
        assertFalse(store.bool(SettingsStore.HIDE_MODE, true));
        assertEquals(works + 1, locationWorks());
        // After tracking restarts, the hide switch reflects the cleared HIDE_MODE, and clicking it
        // sets HIDE_MODE again.
        view(R.id.ivTracking).performLongClick();
        assertFalse(((CompoundButton) view(R.id.btnHideMode)).isChecked());
        view(R.id.btnHideMode).performClick();
        assertTrue(store.bool(SettingsStore.HIDE_MODE, false));

        // Changing to mode 1 and resuming hides both tracking icons.
        store.put(SettingsStore.TRACKING_MODE, 1);
        resumeAgain();
        assertFalse(shown(R.id.ivTracking) || shown(R.id.ivTrackingDistance));
    }

    @Test
    public void hideModeSwitchAndUpdatePositionButton() throws Exception {
        store.put(SettingsStore.TRACKING_MODE, 2);
        start();
        // With HIDE_MODE unset the tracking icon has this resource; after the switch it shows the
        // same resource that the previous test sees with HIDE_MODE true.
        assertEquals(2131231518, image(R.id.ivTracking));
        view(R.id.btnHideMode).performClick();
        assertTrue(store.bool(SettingsStore.HIDE_MODE, false));
        assertEquals(2131231520, image(R.id.ivTracking));
        assertFalse(shown(R.id.layoutTrackingOptions));

        int works = locationWorks();
        // The update-position button enqueues exactly one SendMyLocationService work.
        view(R.id.btnUpdatePos).performClick();
        assertEquals(works + 1, locationWorks());
    }

    @Test
    public void configuredButtonStartsItsServiceShowsTheIconAndIsCheckedEveryFifteenMinutes() {
        // Button type 4 is enabled and background location is granted, the case in which the
        // button service is started.
        shadowOf(app).grantPermissions(BACKGROUND_LOCATION);
        store.put(SettingsStore.BUTTON_TYPE, 4);
        store.put(SettingsStore.BUTTON_ENABLED, true);
        start();
        Intent started = null;
        // The loop keeps the last matching start, so the action check below looks at the most
        // recent KbeaconButtonService intent.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(KbeaconButtonService.class.getName())) started = intent;
        }
        assertEquals("START_SCAN", started.getAction());
        assertTrue(shown(R.id.ivBluetooth));
        assertEquals(2131231240, image(R.id.ivBluetooth));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm check = alarms.getNextScheduledAlarm();
        // The repeating check uses an interval of 900000 ms, which is 15 minutes, and its
        // PendingIntent targets BTAlarmReceiver.
        assertEquals(900000L, check.getIntervalMs());
        assertEquals(BTAlarmReceiver.class.getName(),
                shadowOf(check.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void buttonIconInactiveWithoutBackgroundLocationAndGoneWhenDisabled() {
        // Without the background location grant, button type 2 shows its icon with a different
        // resource and starts no btbutton service from the app's package.
        store.put(SettingsStore.BUTTON_TYPE, 2);
        store.put(SettingsStore.BUTTON_ENABLED, true);
        start();
        assertTrue(shown(R.id.ivBluetooth));
        assertEquals(2131231030, image(R.id.ivBluetooth));
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .noneMatch(i -> i.getComponent().getPackageName().equals(app.getPackageName())
                        && i.getComponent().getClassName().contains("btbutton")));

        // Disabling the button and resuming hides the icon.
        store.put(SettingsStore.BUTTON_ENABLED, false);
        resumeAgain();
        assertFalse(shown(R.id.ivBluetooth));
    }

    @Test
    public void permissionPromptsComeOneAtATimeInOrder() {
        // Only one prompt is shown per resume: first the notifications prompt, then background
        // location once notifications are granted, then battery once location is granted.
        start();
        assertEquals(activity.getString(R.string.permissions_notifications), message(ShadowDialog.getLatestDialog()));
        int dialogs = ShadowDialog.getShownDialogs().size();

        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        resumeAgain();
        assertEquals(activity.getString(R.string.background_location_message), message(ShadowDialog.getLatestDialog()));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        shadowOf(app).grantPermissions(BACKGROUND_LOCATION);
        resumeAgain();
        Dialog battery = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permissions_battery), message(battery));

        // Once every condition is met, a resume adds no dialog, keeping the count at two above the
        // first, and the battery prompt is dismissed.
        grantAllPrompts();
        resumeAgain();
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertFalse(battery.isShowing());
    }

    @Test
    public void gpsOffPromptOnCreateOpensLocationSettings() {
        // The other prompts are granted first so the GPS prompt is the latest dialog; its accept
        // button opens the location source settings.
        grantAllPrompts();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_gps), message(gps));
        gps.findViewById(R.id.btnConfirmAccept).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void alarmListOpensDetailCallsAndComposes() {
        store.put(SettingsStore.FIRE_NAME, "Fuego");
        store.put(SettingsStore.SMS_NUMBER, "5550000");
        store.put(SettingsStore.URL_IMG_BTN_FIRE, "http://img/fire.png");
        start();
        // Child 1 of the alarm rows is the fire row, as the "Fuego" title and the FIRE alert code
        // below confirm.
        View fireRow = ((ViewGroup) view(R.id.llAlarmRows)).getChildAt(1);

        fireRow.findViewById(R.id.btnAlarmInfo).performClick();
        assertTrue(inContainer() instanceof AlarmDetailFragment);
        assertEquals("Fuego", title());

        // Without CALL_PHONE granted the call button starts nothing; once it is granted, the
        // button starts ACTION_CALL to SMS_NUMBER.
        fireRow.findViewById(R.id.btnAlarmCall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        fireRow.findViewById(R.id.btnAlarmCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550000", call.getDataString());

        // The compose button opens AlertaComposeActivity with the row's name, alert code and icon
        // URL as extras.
        fireRow.findViewById(R.id.btnAlarmCompose).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertaComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("Fuego", compose.getStringExtra("EXTRA_NAME"));
        assertEquals("FIRE", compose.getStringExtra("EXTRA_ALERT_CODE"));
        assertEquals("http://img/fire.png", compose.getStringExtra("EXTRA_ICON"));
    }

    @Test
    public void backClosesTheMenuPopsReturnsToThePagerThenClosesTheApp() {
        grantAllPrompts();
        start();
        String pagerTitle = title();
        view(R.id.buttonNavView).performClick();
        assertTrue(shown(R.id.llMenuH));
        // Back first closes an open side menu without touching the fragments.
        activity.onBackPressed();
        assertFalse(shown(R.id.llMenuH));

        view(R.id.buttonNavView).performClick();
        view(R.id.llNotifCenter).performClick();
        assertTrue(inContainer() instanceof NotificationCenterFragment);
        // addFragment puts VersionFragment on the back stack above the notification center, so the
        // next back pops it.
        HomeActivity.addFragment(activity.getSupportFragmentManager(), new VersionFragment());
        assertTrue(inContainer() instanceof VersionFragment);

        activity.onBackPressed();
        assertTrue(inContainer() instanceof NotificationCenterFragment);
        // With the back stack empty, back hides the container and returns to the pager and its
        // title; only a further back finishes the activity.
        activity.onBackPressed();
        assertTrue(shown(R.id.pager));
        assertFalse(shown(R.id.flFunciones));
        assertEquals(pagerTitle, title());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staticHelpersActOnTheLatestHome() {
        grantAllPrompts();
        store.put(SettingsStore.BUTTON_TYPE, 2);
        store.put(SettingsStore.BUTTON_ENABLED, true);
        start();

        // After one replaceFragment and one addFragment the back stack holds a single entry, and
        // the ad banner made visible in between is hidden again.
        HomeActivity.Companion.replaceFragment(activity.getSupportFragmentManager(), new SurveyFragment());
        assertTrue(inContainer() instanceof SurveyFragment);
        view(R.id.vpAdsBanners).setVisibility(View.VISIBLE);
        HomeActivity.addFragment(activity.getSupportFragmentManager(), new VersionFragment());
        assertTrue(inContainer() instanceof VersionFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(shown(R.id.vpAdsBanners));

        // showHome brings back the pager in place of the container, and refreshBanner leaves the
        // banner hidden.
        HomeActivity.showHome();
        assertTrue(shown(R.id.pager));
        assertFalse(shown(R.id.flFunciones));
        HomeActivity.refreshBanner();
        assertFalse(shown(R.id.vpAdsBanners));

        androidx.viewpager.widget.ViewPager pager = view(R.id.pager);
        // showQuickAccessTab moves the pager from item 2 back to item 0 and shows the pager even
        // though the container had been made visible.
        pager.setCurrentItem(2);
        view(R.id.flFunciones).setVisibility(View.VISIBLE);
        HomeActivity.showQuickAccessTab();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(R.id.pager));

        assertTrue(shown(R.id.ivBluetooth));
        HomeActivity.Companion.hideBluetoothIcon();
        assertFalse(shown(R.id.ivBluetooth));

        assertEquals(R.drawable.ic_centro_not_off, image(R.id.imgNotifCenter));
        // refreshNotifications reads NOTIFICATIONS_UNREAD from the store and lights the same two
        // badge icons as the broadcast does.
        store.put(SettingsStore.NOTIFICATIONS_UNREAD, true);
        HomeActivity.refreshNotifications();
        assertEquals(R.drawable.ic_centro_not_on, image(R.id.imgNotifCenter));
        assertEquals(R.drawable.menu_notif, image(R.id.buttonNavView));
    }
}
