/*
 * Robolectric tests of HomeActivity's profile header and photo upload, its tab bar and
 * quick-access items, and its side menu. Settings are put into the application's SettingsStore
 * before each launch, because the activity reads them as it is built. MENU_NAMES is a login
 * response that renames two menu functions, and both UI tests expect those names as titles. The
 * photo test drives the camera and gallery by capturing the activity's start-for-result intents
 * and feeding results back with receiveResult. shownFragment and title read what the content
 * container and the header show.
 */
package com.renvatro.android.smartpanicsNG.features.home;

import static com.renvatro.android.smartpanicsNG.features.home.HomeHelper.launch;
import static core.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import alarm.ui.PhotoChoiceDialog;
import commands.CommandsFragment;
import core.StandIn;
import notifications.NotificationCenterFragment;
import utilities.UtilitiesFragment;

/** The profile header and photo, the tabs and quick items, the side menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * Login response JSON that maps the keys FuncMisMoviles and FuncMisComandos to the display
     * names "Cars" and "Orders"; the tab and side-menu assertions expect these names in place of
     * the default titles.
     */
    private static final String MENU_NAMES = "{\"settings\":{\"menuFunctions\":[{\"key\":\"FuncMisMoviles\",\"nombre\":\"Cars\"},"
            + "{\"key\":\"FuncMisComandos\",\"nombre\":\"Orders\"}]}}";

    @Test
    public void profileShowsTheUserFindsThePictureByImeiAndUploadsACameraPhoto() throws Exception {
        // This test owns its StandIn locally and stops it in the finally block, so a failed
        // assertion still stops it.
        StandIn standIn = new StandIn();
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        try {
            // The IMEI is stored before the first launch because the profile picture is looked up
            // by it.
            store.put(SettingsStore.IMEI, "356938035643809");
            // The first launch only fills LOGIN_RESPONSE; the second launch reads the name and
            // phone from that stored response while it is created.
            launch(new Intent());
            await(() -> store.stringOrNull(SettingsStore.LOGIN_RESPONSE) != null);
            HomeActivity home = launch(new Intent()).get();
            assertEquals("Ana Demo", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
            assertEquals("5551234", ((TextView) home.findViewById(R.id.tvTel)).getText().toString());
            ImageView picture = home.findViewById(R.id.ivImage);
            // The picture counts as found once the ImageView's drawable was created from this
            // resource id.
            await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == 2131231482);

            // Registers a camera activity for ACTION_IMAGE_CAPTURE in the shadow package manager,
            // so the capture intent resolves when the camera button is pressed.
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "camera.app";
            camera.activityInfo.name = "camera.app.Capture";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            picture.performClick();
            HomeHelper.shown(PhotoChoiceDialog.class).findViewById(R.id.btnCamera).performClick();
            // The capture is started for result with request code 1235, and its EXTRA_OUTPUT Uri
            // names the file the activity expects the photo in.
            ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(1235, capture.requestCode);
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("42_5.jpg", output.getLastPathSegment());
            // Acts as the camera: a 600x400 JPEG is written to the SmartPanics folder of the
            // external files directory under the same name as the output Uri.
            File photo = new File(home.getExternalFilesDir(null), "SmartPanics/42_5.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Delivering RESULT_OK with no data makes the activity read the photo from the output
            // file.
            shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

            // The upload finishes only when both the toast has appeared and the server has
            // recorded a "users" request, so the wait covers both.
            await(() -> ShadowToast.getLatestToast() != null && !standIn.server.received("users").isEmpty());
            assertEquals(home.getString(R.string.ok_uploading_picture), ShadowToast.getTextOfLatestToast());
            // One upload and one user update are expected; the update starts with "5 " and names
            // the photo file.
            assertEquals(1, standIn.server.received("uploads").size());
            assertTrue(standIn.server.received("users").get(0).startsWith("5 "));
            assertTrue(standIn.server.received("users").get(0).contains(photo.getName()));
            // The stored photo was rewritten scaled down: 600 px wide before the upload, 300 px
            // after.
            assertEquals(300, BitmapFactory.decodeFile(photo.getPath()).getWidth());

            // A gallery pick without a file path, then a device whose IMEI no row holds: no photo.
            picture.performClick();
            // The gallery uses request code 1889; the toast history is reset first so the earlier
            // success toast cannot satisfy the next assertion.
            HomeHelper.shown(PhotoChoiceDialog.class).findViewById(R.id.btnGallery).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(1889, pick.requestCode);
            ShadowToast.reset();
            // The result carries only a content Uri and no file path, which the activity reports
            // with the error toast.
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.app/1")));
            assertEquals(home.getString(R.string.error_uploading_picture), ShadowToast.getTextOfLatestToast());
            store.put(SettingsStore.IMEI, "1");
            HomeActivity other = launch(new Intent()).get();
            // settle and the reset that follows make sure any toast from launching the second
            // activity is gone before the camera button is pressed.
            StandIn.settle();
            ShadowToast.reset();
            other.findViewById(R.id.ivImage).performClick();
            HomeHelper.shown(PhotoChoiceDialog.class).findViewById(R.id.btnCamera).performClick();
            assertEquals(home.getString(R.string.error_uploading_picture), ShadowToast.getTextOfLatestToast());
        } finally {
            standIn.stop();
        }
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed; the result is
     * null while the container holds no fragment.
     */
    private static Fragment shownFragment(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.flFunciones);
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void tabsFollowTheirStatesAndTitlesAndQuickItemsSwitchThem() {
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        // Seven comma-separated tab states; per the assertions, state 2 leaves tab 0 visible but
        // disabled, state 0 hides tab 3, and selection starts at tab 1.
        store.put(SettingsStore.TAB_STATES, "2,1,1,0,1,1,1");
        // UTILITIES_NAME supplies the title "Tools" shown for the initially selected tab 1.
        store.put(SettingsStore.UTILITIES_NAME, "Tools");
        store.put(SettingsStore.LOGIN_RESPONSE, MENU_NAMES);
        HomeActivity home = launch(new Intent()).get();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Tools", title(home));
        assertFalse(strip.getChildAt(0).isEnabled());
        assertEquals(View.GONE, strip.getChildAt(3).getVisibility());

        // Quick item 1 selects tab 2, which takes its name "Cars" from MENU_NAMES; item 4 shows
        // "Accounts".
        home.onMenuItemSelected(1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Cars", title(home));
        home.onMenuItemSelected(4);
        ShadowLooper.idleMainLooper();
        assertEquals("Accounts", title(home));
        // Item 3 selects the disabled tab 0 without any alert dialog, and item 5 opens
        // CommandsFragment in the container instead of switching tabs.
        home.onMenuItemSelected(3);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.onMenuItemSelected(5);
        assertTrue(shownFragment(home) instanceof CommandsFragment);
    }

    @Test
    public void sideMenuOpensItsEntriesByStateAndGuardsTheSettings() {
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        store.put(SettingsStore.LOGIN_RESPONSE, MENU_NAMES);
        // Both states 2 and 3 draw their side-menu entries in grey, but only the commands entry
        // (state 3) still opens a screen when pressed.
        store.put(SettingsStore.TECHNICAL_SERVICE_STATE, 2);
        store.put(SettingsStore.COMMANDS_STATE, 3);
        // The additional function's title is the upper-cased utilities string, so the title check
        // below compares both in upper case.
        String utilities = RenvaTroApplication.getInstance().getString(R.string.utilities).toUpperCase(Locale.getDefault());
        store.put(SettingsStore.ADDITIONAL_FUNCTIONS, "[{\"title\":\"" + utilities + "\",\"icon\":\"ic_alarm\"}]");
        // With security enabled, mode 1 and a password, opening settings shows a password dialog
        // first.
        store.put(SettingsStore.SECURITY_ENABLED, "true");
        store.put(SettingsStore.SETTINGS_SECURITY_MODE, 1);
        store.put(SettingsStore.SECURITY_PASSWORD, "9999");
        HomeActivity home = launch(new Intent()).get();
        View menu = home.findViewById(R.id.llMenuH);
        TextView commands = home.findViewById(R.id.tvComandos);
        int grey = home.getColor(R.color.darkGrayRenvaTro);

        home.findViewById(R.id.buttonNavView).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(grey, ((TextView) home.findViewById(R.id.tvServicioTecnico)).getCurrentTextColor());
        home.findViewById(R.id.llServicioTecnico).performClick();
        assertNull(shownFragment(home));
        assertEquals("Orders", commands.getText().toString());
        assertEquals(grey, commands.getCurrentTextColor());
        // Choosing commands opens CommandsFragment, shows the renamed title "Orders" and closes
        // the menu.
        home.findViewById(R.id.llComandos).performClick();
        assertTrue(shownFragment(home) instanceof CommandsFragment);
        assertEquals("Orders", title(home));
        assertEquals(View.GONE, menu.getVisibility());

        home.findViewById(R.id.llNotifCenter).performClick();
        assertTrue(shownFragment(home) instanceof NotificationCenterFragment);
        home.findViewById(R.id.llAditionalMenuItems).performClick();
        assertTrue(shownFragment(home) instanceof UtilitiesFragment);
        assertEquals(utilities, title(home).toUpperCase(Locale.getDefault()));

        home.findViewById(R.id.llConfig).performClick();
        AlertDialog guard = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(guard);
        ((EditText) shadowOf(guard).getView()).setText("9999");
        guard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shownFragment(home) instanceof SettingsFragment);

        // The menu is reopened so the test can check that btnCerrar closes it.
        home.findViewById(R.id.buttonNavView).performClick();
        home.findViewById(R.id.btnCerrar).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }
}
