/*
 * Drives the date filter view the way a user would: each pick taps a from or to label, sets a day
 * of March 2025 in the date dialog, confirms, then sets the hour in the time dialog that follows.
 * The single test checks that selecting the filter shows or hides the date rows, that an unset
 * bound reads -1, that labels use day/month/year hour:minute, and that a pick which would put from
 * after to moves the other bound to one day away.
 */
package alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class DateFilterViewTest {

    @Test
    public void picksFromAndToAndKeepsFromBeforeTo() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DateFilterView view = new DateFilterView(activity, "dates", 0);
        View rows = view.findViewById(R.id.date_layout);
        // Selecting the filter shows the date rows and deselecting hides them; neither sets a
        // bound.
        view.setSelected(true);
        assertEquals(View.VISIBLE, rows.getVisibility());
        view.setSelected(false);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(-1, view.getDateFrom());

        pick(view, R.id.date_from, 10, 12);
        assertEquals(millis(10, 12), view.getDateFrom());
        assertEquals("10/03/2025 12:00", ((TextView) view.findViewById(R.id.date_from)).getText().toString());
        assertEquals(-1, view.getDateTo());

        // To 10 March 08:00 is earlier than from 10 March 12:00, so from is pulled back to exactly
        // one day before to, 9 March 08:00.
        pick(view, R.id.date_to, 10, 8);
        assertEquals(millis(10, 8), view.getDateTo());
        assertEquals("10/03/2025 08:00", ((TextView) view.findViewById(R.id.date_to)).getText().toString());
        assertEquals(millis(9, 8), view.getDateFrom());
        assertEquals("09/03/2025 08:00", ((TextView) view.findViewById(R.id.date_from)).getText().toString());

        // Now from 10 March 12:00 is after to 10 March 08:00, so to is pushed forward to one day
        // after from, 11 March 12:00.
        pick(view, R.id.date_from, 10, 12);
        assertEquals(millis(11, 12), view.getDateTo());
        assertEquals("11/03/2025 12:00", ((TextView) view.findViewById(R.id.date_to)).getText().toString());
        // From 5 March is already before to, so to stays put; reopening to's picker shows it
        // starting on day 11, the stored value.
        pick(view, R.id.date_from, 5, 8);
        view.findViewById(R.id.date_to).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getDayOfMonth());
    }

    /** Taps a label and picks the given day of March 2025 and hour in the two dialogs. */
    private static void pick(DateFilterView view, int label, int day, int hour) {
        view.findViewById(label).performClick();
        // Idling the main looper lets the click's dialog actually show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, Calendar.MARCH, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long millis(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds so the value matches a picker set to a whole
        // hour; the default time zone is used on both sides of the comparison.
        c.clear();
        c.set(2025, Calendar.MARCH, day, hour, 0, 0);
        return c.getTimeInMillis();
    }
}
