/*
 * Checks ContactView against the contacts table it edits. A row is inserted straight into the
 * database, and the view built over it is expected to show a capitalised name and the number. Each
 * of the four alarm check boxes should write 1 to its column when ticked and 0 when unticked
 * again. Confirming the delete dialog should remove the row and report a single null to the
 * listener.
 */
package alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.ContactStore;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactViewTest {

    @Test
    public void showsTogglesSavesAndDeletesTheContact() {
        SQLiteDatabase db = new ContactStore(RenvaTroApplication.getInstance()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("name", "ana maria");
        row.put("number", "555-0101");
        long id = db.insert("contacts", null, row);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        // Passing the insert's id ties the view to the row that flag() and the count query read.
        ContactView view = new ContactView(activity, new Contact(id, "ana maria", "555-0101", 0, 0, 0, 0), results::add);

        // Only the first letter is expected in upper case, so "ana maria" shows as "Ana maria".
        assertEquals("Ana maria", ((TextView) view.findViewById(R.id.labelName)).getText().toString());
        assertEquals("555-0101", ((TextView) view.findViewById(R.id.labelNumber)).getText().toString());

        // boxes and columns are parallel arrays: the i-th check box is expected to write the i-th
        // column.
        int[] boxes = {R.id.buttonSos, R.id.buttonFire, R.id.buttonAsistance, R.id.buttonOnMyWay};
        String[] columns = {"sos_alarm", "fire_alarm", "emergency_alarm", "on_my_way_alarm"};
        for (int i = 0; i < boxes.length; i++) {
            view.findViewById(boxes[i]).performClick();
            assertTrue(((CheckBox) view.findViewById(boxes[i])).isChecked());
            assertEquals(1, flag(db, id, columns[i]));
        }
        // A second click on SOS must toggle the box back and store 0, not merely set it.
        view.findViewById(R.id.buttonSos).performClick();
        assertEquals(0, flag(db, id, "sos_alarm"));

        view.findViewById(R.id.buttonDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the confirm click finish before the row count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM contacts", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        assertEquals(1, results.size());
        assertEquals(null, results.get(0));
    }

    /**
     * Reads one alarm column of the row. The column name is concatenated into the SQL, so only the
     * fixed names above are passed, while the id goes in as a bound argument.
     */
    private static int flag(SQLiteDatabase db, long id, String column) {
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM contacts WHERE id = ?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
