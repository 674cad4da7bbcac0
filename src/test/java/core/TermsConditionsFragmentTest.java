/*
 * Tests TermsConditionsFragment against a StandIn server started and stopped around each test.
 * After a login is saved as the session's account, the fragment shows a fixed title, the account's
 * agreement, and general terms that arrive later; its close button pops it off the back stack.
 * With only a user id and name stored and no account, it toasts no_account and writes the same
 * text to the EventLogger file. When the server is down it toasts login_error, and a fragment
 * removed before its answer arrives shows no toast.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import app.terms.TermsConditionsFragment;
import logging.EventLogger;
import model.LoginResponse;

@RunWith(RobolectricTestRunner.class)
public class TermsConditionsFragmentTest {
    private StandIn standIn;
    private AppCompatActivity activity;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The home screen's login: the answer saved as the session's account and user. */
    private static void login() throws InterruptedException {
        // Saves slot 0 of the login result, the onNext answer, so the fragment finds an account
        // and user in the store.
        RenvaTroApplication.getInstance().saveLogin((LoginResponse) StandIn.login("demo", "1234")[0], false);
    }

    private TermsConditionsFragment show() {
        TermsConditionsFragment fragment = new TermsConditionsFragment();
        // Added with addToBackStack, so the close button's effect can be measured by the back
        // stack count.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(TermsConditionsFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void loginFillsAccountTermsThenGeneralTermsAndCloseGoesBack() throws Exception {
        login();
        TermsConditionsFragment fragment = show();
        assertEquals("Licence agreement", text(fragment, R.id.tvTitle));
        // The general terms arrive after the account terms, so the test waits for them; the
        // account agreement is checked right after that.
        StandIn.await(() -> text(fragment, R.id.RenvaTroTerms).startsWith("General terms"));
        assertTrue(text(fragment, R.id.terms).startsWith("Licence agreement of account 1001"));

        fragment.requireView().findViewById(R.id.btnCerrar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero entries means the close popped the one entry that show() added.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void noAccountIsToldAndLogged() throws Exception {
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        // A user id and name are stored, but no login was saved, so there is no account.
        store.put(SettingsStore.USER_ID, "5");
        store.put(SettingsStore.USER_NAME, "nobody");
        TermsConditionsFragment fragment = show();
        String noAccount = activity.getString(R.string.no_account);
        StandIn.await(() -> noAccount.equals(ShadowToast.getTextOfLatestToast()));
        // The terms text stays empty when there is no account.
        assertEquals("", text(fragment, R.id.terms));
        String log = new String(Files.readAllBytes(EventLogger.getLogFile(activity).toPath()));
        assertTrue(log.contains(noAccount));
    }

    @Test
    public void loginFailureShowsTheLoginError() throws Exception {
        login();
        // The server goes down after the login, so the saved session remains but the fragment's
        // own request is refused.
        StandIn.down();
        show();
        String error = activity.getString(R.string.login_error);
        StandIn.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        // Leaving before the answer: it reaches no screen.
        ShadowToast.reset();
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, new TermsConditionsFragment()).addToBackStack(null).commit();
        // executePendingTransactions attaches the fragment and starts its request;
        // popBackStackImmediate then removes it synchronously, before any answer is handled.
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
        // settle sleeps 500 ms and then idles the looper once, giving the refused request time to
        // return.
        StandIn.settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
