/*
 * Calls BTAlarmReceiver.onReceive directly with an empty Intent and reads the services that the
 * application shadow recorded as started. setUp enables the button and grants background location,
 * so each case changes one condition from that baseline. Type 1 starts FlicButtonService and then
 * Flic2ButtonService, and type 3 starts GarnetButtonService with the START_SCAN action. Type 0, a
 * disabled button, type 2 with a GarnetButtonService listed as running, and a denied
 * background-location permission each start nothing.
 */
package homedeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.btbutton.service.Flic2ButtonService;
import com.renvatro.android.smartpanicsNG.features.btbutton.service.FlicButtonService;
import com.renvatro.android.smartpanicsNG.features.btbutton.service.GarnetButtonService;
import com.renvatro.android.smartpanicsNG.receiver.BTAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/** The 15-minute button check (BTAlarmReceiver): which button service it starts, and when it starts none. */
@RunWith(RobolectricTestRunner.class)
public class ButtonCheckTest {
    private Application app;
    private SettingsStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = RenvaTroApplication.getInstance().getStore();
        store.put(SettingsStore.BUTTON_ENABLED, true);
        shadowOf(app).grantPermissions("android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    /**
     * The receiver runs synchronously; each getNextStartedService call on the returned shadow
     * removes one intent from the queue of started services.
     */
    private ShadowApplication check() {
        new BTAlarmReceiver().onReceive(app, new Intent());
        return shadowOf(app);
    }

    @Test
    public void startsTheServicesOfTheConfiguredButtonType() {
        store.put(SettingsStore.BUTTON_TYPE, 1);
        ShadowApplication shadow = check();
        assertEquals(FlicButtonService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(Flic2ButtonService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        // The third read is null, so type 1 started exactly two services.
        assertNull(shadow.getNextStartedService());

        // The queue was emptied by the reads above, so the next intent comes from this check.
        store.put(SettingsStore.BUTTON_TYPE, 3);
        Intent garnet = check().getNextStartedService();
        assertEquals(GarnetButtonService.class.getName(), garnet.getComponent().getClassName());
        assertEquals("START_SCAN", garnet.getAction());
    }

    @Test
    public void startsNothingWhenDisabledUnconfiguredRunningOrWithoutBackgroundLocation() {
        store.put(SettingsStore.BUTTON_TYPE, 0);
        assertNull(check().getNextStartedService());

        store.put(SettingsStore.BUTTON_TYPE, 2);
        store.put(SettingsStore.BUTTON_ENABLED, false);
        assertNull(check().getNextStartedService());

        store.put(SettingsStore.BUTTON_ENABLED, true);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GarnetButtonService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        // setServices makes ActivityManager report GarnetButtonService as running.
        shadowOf(manager).setServices(Collections.singletonList(running));
        assertNull(check().getNextStartedService());

        // The running list is cleared, so only the permission denial stands between the check and
        // a start.
        shadowOf(manager).setServices(Collections.emptyList());
        shadowOf(app).denyPermissions("android.permission.ACCESS_BACKGROUND_LOCATION");
        assertNull(check().getNextStartedService());
    }
}
