/*
 * Drives LoginRequest through StandIn.login against a fresh MonitoringServer started before and
 * stopped after each test. The tests cover right credentials (account name, agreement text, a menu
 * entry, and a token copied into AppSession), a wrong password (no account info, empty token), and
 * a second saveLogin for another user that must drop the first account's stored settings. A final
 * test checks that an unreachable server is reported through the error slot.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvatro.android.smartpanicsNG.application.AppSession;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.LoginResponse;
import model.MenuFunction;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void rightCredentialsBringAccountTermsMenuAndToken() throws Exception {
        // StandIn.login returns two slots: slot 0 holds the onNext value, slot 1 the onError
        // throwable.
        LoginResponse response = (LoginResponse) StandIn.login("demo", "1234")[0];
        assertEquals("Demo home", response.getAccountInfo().account);
        assertTrue(response.getSettings().getAgreement().startsWith("Licence agreement of account 1001"));
        List<MenuFunction> menu = response.getSettings().getMenuFunctions();
        // indexOf finds the entry equal to a MenuFunction built from the key alone; if none
        // matches, indexOf gives -1 and get throws.
        assertEquals("My commands", menu.get(menu.indexOf(new MenuFunction("FuncMisComandos"))).nombre);
        // The session token must equal the response's token, so a successful login stores it in
        // AppSession.
        assertEquals(response.getToken(), AppSession.getToken());
        assertFalse(AppSession.getToken().isEmpty());
    }

    @Test
    public void unknownCredentialsGiveNoAccountAndNoToken() throws Exception {
        Object[] result = StandIn.login("demo", "wrong");
        assertNull(((LoginResponse) result[0]).getAccountInfo());
        // After a refused login the token is the empty string, not null.
        assertEquals("", AppSession.getToken());
    }

    @Test
    public void anotherUsersLoginKeepsNothingOfThePreviousAccount() throws Exception {
        RenvaTroApplication app = RenvaTroApplication.getInstance();
        app.saveLogin((LoginResponse) StandIn.login("demo", "1234")[0], false);
        // The second response has only userId, userName, an empty panicName and sos_button_state
        // in its config, so any other value still stored must be a leftover of the demo account.
        app.saveLogin(LoginResponse.fromJson("{\"accountInfo\":{\"userId\":\"6\",\"userName\":\"Bo\",\"panicName\":\"\"},"
                + "\"settings\":{\"config\":{\"sos_button_state\":2}}}"), false);
        // Alarm and cancel codes that resolved for the first account must no longer resolve.
        assertNull(RenvaTroApplication.getAlarmCode("ON MY WAY"));
        assertNull(RenvaTroApplication.getAlarmCancelCode("FIRE"));
        assertEquals("", app.getStore().stringOrNull(SettingsStore.PANIC_NAME));
        // Absent keys, not empty values, are required here.
        assertFalse(app.getStore().getPrefs().contains(SettingsStore.PANIC_COLOR));
        assertFalse(app.getStore().getPrefs().contains(SettingsStore.FIRE_BUTTON_STATE));
        // The default of 0 would show that the new config's value 2 was not stored.
        assertEquals(2, app.getStore().getPrefs().getInt(SettingsStore.SOS_BUTTON_STATE, 0));
    }

    @Test
    public void serverDownReportsAnError() throws Exception {
        // down() binds port 0, reads the chosen port and closes the socket before login, so the
        // connection is refused.
        StandIn.down();
        Object[] result = StandIn.login("demo", "1234");
        // Slot 0 stays null when only onError fired.
        assertNull(result[0]);
        assertTrue(result[1] instanceof Exception);
    }
}
