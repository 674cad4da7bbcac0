/*
 * Checks AlarmSender's two delivery paths. With a StandIn MonitoringServer listening, the alarm's
 * event and code appear in the JSON the server records under "alarms". With the server settings
 * pointed at a port where nothing listens, the same call ends in an SMS to the stored SMS number.
 * Both tests wait through StandIn.await, which idles the main looper and polls, because sending
 * finishes asynchronously.
 */
package core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import alarm.AlarmSender;

@RunWith(RobolectricTestRunner.class)
public class AlarmSenderTest {
    @Test
    public void alarmReachesTheServerWithItsNameAndCode() throws Exception {
        StandIn standIn = new StandIn();
        try {
            new AlarmSender().sendAlarm("SOS", "SPPA", "");
            // Waits until at least one alarm is recorded; await gives up with an AssertionError
            // after 500 rounds of about 20 ms each.
            StandIn.await(() -> !standIn.server.received("alarms").isEmpty());
            List<String> alarms = standIn.server.received("alarms");
            // The recorded body is also the assertion message, so a failure prints the whole
            // alarm.
            assertTrue(alarms.get(0), alarms.get(0).contains("\"event\":\"SOS\""));
            assertTrue(alarms.get(0), alarms.get(0).contains("\"code\":\"SPPA\""));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void serverDownSendsTheAlarmBySms() throws Exception {
        // down() must run before sendAlarm so the HTTP attempt is refused; no server is started in
        // this test, so there is nothing to stop.
        StandIn.down();
        RenvaTroApplication.getInstance().getStore().put(SettingsStore.SMS_NUMBER, "5550000");
        new AlarmSender().sendAlarm("FIRE", "SPFU", "");
        ShadowSmsManager sms = shadowOf(RenvaTroApplication.getInstance().getSystemService(SmsManager.class));
        StandIn.await(() -> sms.getLastSentTextMessageParams() != null);
        assertTrue(sms.getLastSentTextMessageParams().getDestinationAddress().equals("5550000"));
        // Only the prefix is fixed: event, a space, then code, followed by whatever AlarmSender
        // appends.
        assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("FIRE SPFU"));
    }
}
