/*
 * Robolectric tests of the login HomeActivity runs when it is launched and resumed, and of what
 * that login leaves behind. The tests check the values it writes to the shared SettingsStore, the
 * licence terms panel, the no-account dialog, the login-error toast and the logout after the terms
 * are declined. Tests that need server replies create a StandIn, which tearDown stops. Conditions
 * that depend on background work are passed to StandIn.await before the assertions read them.
 */
package com.renvatro.android.smartpanicsNG.features.home;

import static com.renvatro.android.smartpanicsNG.features.home.HomeHelper.launch;
import static core.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import alarm.ui.ConfirmationDialog;
import core.StandIn;
import license.LicenseStore;
import logging.EventLogger;

/** The login check on resume and the licence terms it brings. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {
    /**
     * This is the same SettingsStore the activity uses, so values put here before launch reach the
     * activity and values it writes can be asserted here.
     */
    private final SettingsStore store = RenvaTroApplication.getInstance().getStore();
    /**
     * Only the tests that create a StandIn set this field, and
     * failedLoginToastsAndNoServerAttemptsNone leaves it null, so tearDown checks for null before
     * stopping it.
     */
    private StandIn standIn;

    @After
    public void tearDown() {
        // Stopping the StandIn here rather than at the end of each test means it is still stopped
        // when an assertion fails partway through.
        if (standIn != null) standIn.stop();
    }

    /**
     * Expected texts are looked up from the string resources through the application, so the tests
     * follow the resource values instead of copying them.
     */
    private String string(int id) {
        return RenvaTroApplication.getInstance().getString(id);
    }

    @Test
    public void loginWithAccountLoadsAsksTheLicenceAndRechecksAfterSixHours() throws Exception {
        standIn = new StandIn();
        ActivityController<HomeActivity> controller = launch(new Intent());
        HomeActivity home = controller.get();
        View terms = home.findViewById(R.id.rlTerms);
        // The wait covers the visible terms panel and the three stored lists together, because the
        // account assertions below need all of them written first.
        await(() -> terms.getVisibility() == View.VISIBLE && store.stringOrNull(SettingsStore.MODULES) != null
                && store.stringOrNull(SettingsStore.MAILS) != null && store.stringOrNull(SettingsStore.GEOFENCES) != null);
        assertEquals("1001", store.stringOrNull(SettingsStore.ACCOUNT_NUMBER));
        // The default of 0 cannot equal the expected colour, so a passing assertion proves the
        // login stored the value; likewise the default 1 for FIRE_BUTTON_STATE differs from the
        // expected 2.
        assertEquals(0xFFC62828, store.getPrefs().getInt(SettingsStore.PANIC_COLOR, 0));
        assertEquals(2, store.getPrefs().getInt(SettingsStore.FIRE_BUTTON_STATE, 1));
        assertTrue(((TextView) home.findViewById(R.id.tvLicense)).getText().toString().startsWith("Licence agreement of account 1001"));

        // Accepting the terms records "3" as the accepted licence and hides the panel.
        home.findViewById(R.id.btnOk).performClick();
        assertEquals("3", LicenseStore.getAccepted());
        assertEquals(View.GONE, terms.getVisibility());

        // The token from the first login is kept so the test can tell whether a later resume
        // logged in again.
        String token = store.stringOrNull(SettingsStore.AUTH_TOKEN);
        controller.pause().resume();
        // Idling, sleeping 300 ms and idling again gives any login started by the resume time to
        // finish, so an unchanged token means no new login ran.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(token, store.stringOrNull(SettingsStore.AUTH_TOKEN));

        // 7 * 3600 * 1000L is 25,200,000 ms, which moves the last check seven hours back, past the
        // six hours in the test name; the next resume is then expected to log in and replace the
        // token.
        store.put(SettingsStore.LAST_LOGIN_CHECK, System.currentTimeMillis() - 7 * 3600 * 1000L);
        controller.pause().resume();
        await(() -> !token.equals(store.stringOrNull(SettingsStore.AUTH_TOKEN)));
    }

    @Test
    public void noAccountClearsTheSessionAndShowsOneNakDialog() throws Exception {
        standIn = new StandIn();
        // The wrong password, together with a stored token and user id, lets the test check that
        // the no-account reply clears both.
        store.put(SettingsStore.SERVER_PASSWORD, "wrong");
        store.put(SettingsStore.AUTH_TOKEN, "old-token");
        store.put(SettingsStore.USER_ID, "5");
        HomeActivity home = launch(new Intent()).get();
        // After the first NAK dialog appears, the extra sleep and idle give a duplicate dialog
        // time to show, so the count of 1 below rules out a second one.
        await(() -> nakDialogs() > 0);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertEquals(1, nakDialogs());
        AlertDialog nak = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the user has to press its positive button, which
        // finishes the activity.
        assertFalse(shadowOf(nak).isCancelable());
        assertEquals(string(R.string.no_account), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(store.stringOrNull(SettingsStore.AUTH_TOKEN));
        assertNull(store.stringOrNull(SettingsStore.USER_ID));
        // The no-account text is also expected in the event log file that EventLogger keeps for
        // the activity.
        String log = new String(Files.readAllBytes(EventLogger.getLogFile(home).toPath()));
        assertTrue(log.contains(string(R.string.no_account)));

        nak.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    /**
     * Counts the shown AlertDialogs whose message matches nak_message; contentEquals is used
     * because the shadow returns the message as a CharSequence.
     */
    private int nakDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && string(R.string.nak_message).contentEquals(shadowOf((AlertDialog) dialog).getMessage())) count++;
        }
        return count;
    }

    @Test
    public void failedLoginToastsAndNoServerAttemptsNone() throws Exception {
        // No StandIn exists yet, so this first launch is expected to show no toast at all.
        launch(new Intent());
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        // With StandIn.down() in effect, the launch fails: it shows the login_error toast and
        // stores no LOGIN_RESPONSE.
        StandIn.down();
        launch(new Intent());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(string(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertNull(store.stringOrNull(SettingsStore.LOGIN_RESPONSE));
    }

    @Test
    public void declinedTermsSendTermsDeclinedAndLogOut() throws Exception {
        standIn = new StandIn();
        store.put(SettingsStore.USER_NAME, "Ana Demo");
        HomeActivity home = launch(new Intent()).get();
        await(() -> home.findViewById(R.id.rlTerms).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.btnCancel).performClick();
        ShadowLooper.idleMainLooper();
        // HomeHelper.shown returns the most recently shown ConfirmationDialog, which is the one
        // opened by the cancel button.
        ConfirmationDialog confirm = HomeHelper.shown(ConfirmationDialog.class);
        assertEquals(string(R.string.alert_body_no_accept_license),
                ((TextView) confirm.findViewById(R.id.tvConfirmMessage)).getText().toString());
        confirm.findViewById(R.id.btnConfirmAccept).performClick();

        await(home::isFinishing);
        // The server's "alarms" records must include a payload with either marker, which shows the
        // decline was reported before the logout.
        assertTrue(standIn.server.received("alarms").stream().anyMatch(p -> p.contains("TERMS DECLINED") || p.contains("CLNA")));
        // The logout clears both the stored login response and the accepted licence.
        assertNull(store.stringOrNull(SettingsStore.LOGIN_RESPONSE));
        assertNull(LicenseStore.getAccepted());
    }
}
