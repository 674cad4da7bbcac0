/*
 * Drives CancelAlarmDialog under Robolectric through two cases that share one settings store and
 * one results list. With a one-second delay, a FIRE dialog shows the stored fire name, colour and
 * images, counts down 1 then 0, hands FIRE to its listener and closes. With a one-minute delay and
 * the password guard on, a short tap on cancel in an SOS dialog brings a snackbar, and a long
 * press opens the password dialog. The right password leads to an SOS packet for 55 reaching
 * StandIn's server, while the listener gets nothing new.
 */
package alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import core.StandIn;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CancelAlarmDialogTest {

    @Test
    public void countsDownReportsOrSendsThroughThePasswordGuard() throws Exception {
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        store.put(SettingsStore.FIRE_NAME, "Kitchen fire");
        // With 1000 ms, the test expects the timer label to read 1 and then 0 before the alarm
        // goes off.
        store.put(SettingsStore.ALARM_DELAY_MILLIS, 1000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> results = new ArrayList<>();

        CancelAlarmDialog fire = new CancelAlarmDialog(activity, "FIRE", "77", results::add);
        List<String> shown = new ArrayList<>();
        ((TextView) fire.findViewById(R.id.labelTimer)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        fire.show();
        assertEquals("Kitchen fire", ((TextView) fire.findViewById(R.id.act_event_estaqui_txt_title)).getText().toString());
        assertEquals(RenvaTroApplication.alarmConfig.getFireColor(),
                ((ColorDrawable) fire.findViewById(R.id.llBackTitle).getBackground()).getColor());
        assertNotNull(((ImageView) fire.findViewById(R.id.logo)).getDrawable());
        assertNotNull(((ImageView) fire.findViewById(R.id.backgroundLayout)).getDrawable());
        // Polls up to 50 times at 100 ms each (5 s in all), running queued main-looper work each
        // time, until the listener has been called.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("1", "0"), shown.subList(0, 2));
        assertEquals(List.of("FIRE"), results);
        assertFalse(fire.isShowing());

        // The long delay keeps the SOS countdown from firing on its own during the guarded part.
        store.put(SettingsStore.ALARM_DELAY_MILLIS, 60000);
        store.put(SettingsStore.SECURITY_ENABLED, "true");
        store.put(SettingsStore.ALARM_SECURITY_MODE, 1);
        store.put(SettingsStore.SECURITY_PASSWORD, "1234");
        StandIn standIn = new StandIn();
        try {
            CancelAlarmDialog sos = new CancelAlarmDialog(activity, "SOS", "55", results::add);
            sos.show();
            // A plain click is expected only to show the keep-pressing snackbar, not to cancel.
            sos.findViewById(R.id.buttonCancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView snack = sos.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(activity.getString(R.string.alert_keep_btn_press), snack.getText().toString());
            sos.findViewById(R.id.buttonCancel).performLongClick();
            AlertDialog guard = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(guard).getView()).setText("1234");
            guard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Copying the received list before streaming means packets arriving meanwhile do not
            // disturb the scan.
            StandIn.await(() -> new ArrayList<>(standIn.server.received("alarms")).stream()
                    .anyMatch(packet -> packet.contains("SOS") && packet.contains("55")));
            assertFalse(sos.isShowing());
            // There is still one result, the earlier FIRE, because the guarded SOS path adds none
            // to the listener.
            assertEquals(1, results.size());
        } finally {
            // Stopped in finally so that a failed assertion does not leave it running.
            standIn.stop();
        }
    }
}
