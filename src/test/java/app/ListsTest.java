/*
 * Checks the list adapters by rendering real rows: recycler adapters are attached to a
 * RecyclerView laid out inside a themed host activity, while the spinner and grouped notification
 * adapters are asked for views directly. Each test reads text, colours and backgrounds from the
 * rows and records taps through the callbacks the adapters are given.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.domain.BannerItem;
import com.renvatro.android.smartpanicsNG.domain.LocationItem;
import com.renvatro.android.smartpanicsNG.domain.awcc.AwccNotification;
import com.renvatro.android.smartpanicsNG.domain.awcc.EmailNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.items.ItemAdapter;
import app.location.LocationAdapter;
import country.CountryAdapter;
import kotlin.Unit;
import map.LocationMapFragment;
import model.CountryItem;
import notifications.NotificationAdapter;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Shares ScreensTest's host so layouts inflate with the app theme.
     */
    private final AppCompatActivity activity = ScreensTest.host();

    /**
     * Makes the RecyclerView the activity's content and idles the main looper so layout runs and
     * rows exist as children before the caller reads them.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void countrySpinnerListsTheNames() {
        Spinner spinner = new Spinner(activity);
        CountryAdapter adapter = new CountryAdapter(activity, R.layout.spinner_item, Arrays.asList(
                new CountryItem(new CountryItem.Pais("Argentina")), new CountryItem(new CountryItem.Pais("Chile"))));
        spinner.setAdapter(adapter);
        // The adapter's items are the country names, so the first name is what the spinner has
        // selected.
        assertEquals("Argentina", spinner.getSelectedItem());
        assertEquals("Chile", text(adapter.getDropDownView(1, null, spinner), android.R.id.text1));
    }

    @Test
    public void notificationsShowSmsThenEmailSections() {
        ListView parent = new ListView(activity);
        NotificationAdapter adapter = new NotificationAdapter(activity, Collections.emptyList());
        AwccNotification last = new AwccNotification("555-2", "1", null);
        EmailNotification mail = new EmailNotification("a@b.c", "C", null);
        // Sections run SMS header, SMS rows, E-mail header, email rows, so two SMS items and one
        // email give 5 positions: 0 header, 1–2 SMS, 3 header, 4 email.
        adapter.updateSmsItems(Arrays.asList(new AwccNotification("555-1", "0", new Date(0)), last));
        adapter.updateEmailItems(Collections.singletonList(mail));
        assertEquals(5, adapter.getCount());
        assertEquals("SMS", text(adapter.getView(0, null, parent), R.id.labelGroup));
        View sms = adapter.getView(1, null, parent);
        assertEquals("Destination: 555-1", text(sms, R.id.labelDescription));
        // Status "0" reads Pending, "1" reads an empty status and "C" reads Complete; the date is
        // shown in the US 12-hour format with seconds.
        assertEquals("Pending", text(sms, R.id.labelEstado));
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy h:mm:ss a", java.util.Locale.US).format(new Date(0)),
                text(sms, R.id.labelDateTime));
        assertEquals("", text(adapter.getView(2, null, parent), R.id.labelEstado));
        assertEquals("E-mail", text(adapter.getView(3, null, parent), R.id.labelGroup));
        View email = adapter.getView(4, null, parent);
        assertEquals("Destination: a@b.c", text(email, R.id.labelDescription));
        assertEquals("Complete", text(email, R.id.labelEstado));
        // Header positions have no item and return null.
        assertNull(adapter.getItem(0));
        assertSame(last, adapter.getItem(2));
        assertNull(adapter.getItem(3));
        assertSame(mail, adapter.getItem(4));

        // An empty SMS section still keeps its header, so the email header sits at 1 and the email
        // at 2.
        NotificationAdapter emailsOnly = new NotificationAdapter(activity, Collections.emptyList());
        emailsOnly.updateEmailItems(Collections.singletonList(mail));
        assertSame(mail, emailsOnly.getItem(2));
        // Items passed to the constructor become the SMS section, shifting the email header to 2
        // and the email to 3.
        NotificationAdapter given = new NotificationAdapter(activity, Collections.singletonList(last));
        given.updateEmailItems(Collections.singletonList(mail));
        assertEquals("Destination: 555-2", text(given.getView(1, null, parent), R.id.labelDescription));
        assertEquals("E-mail", text(given.getView(2, null, parent), R.id.labelGroup));
        assertSame(mail, given.getItem(3));
    }

    @Test
    public void bannersLoadTheirImageAndReportTheTap() throws Exception {
        // A real 4×4 PNG in the cache directory gives the banner a file path it can load.
        File file = new File(activity.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BannerItem banner = new BannerItem(file.getAbsolutePath(), "https://example.org");
        List<BannerItem> tapped = new ArrayList<>();
        RecyclerView view = list(new ItemAdapter(Collections.singletonList(banner), item -> {
            tapped.add(item);
            return Unit.INSTANCE;
        }));
        View row = view.getChildAt(0);
        ImageView image = row.findViewById(R.id.ivImage);
        // The image loads off the main thread, so this polls up to 100 times at 20 ms, about two
        // seconds, idling the looper each time to deliver the result.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        row.performClick();
        assertEquals(Collections.singletonList(banner), tapped);
    }

    @Test
    public void locationsShowTimeAndSpeedAndHighlightTheSelectedOne() {
        // The selected id is held on the fragment's companion and read by the adapter when rows
        // bind.
        LocationMapFragment.Companion.setSelectedId("2");
        List<String> picked = new ArrayList<>();
        RecyclerView view = list(new LocationAdapter(Arrays.asList(new LocationItem("1", "10:00", 30),
                new LocationItem("2", "10:05", 0), new LocationItem("3", "10:10", 5)), 2, id -> {
            picked.add(id);
            return Unit.INSTANCE;
        }));
        // Given three items and the argument 2, the list shows two rows.
        assertEquals(2, view.getChildCount());
        View first = view.getChildAt(0);
        View second = view.getChildAt(1);
        assertEquals("10:00", text(first, R.id.tvHora));
        assertEquals("30Km/h", text(first, R.id.tvVelocidad));
        // The first point's card is red and the second's black, and only the row whose id matches
        // the selected "2" gets a background.
        assertEquals(0xFFFF0000, ((CardView) first.findViewById(R.id.cvPunto)).getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFF000000, ((CardView) second.findViewById(R.id.cvPunto)).getCardBackgroundColor().getDefaultColor());
        assertNull(first.findViewById(R.id.llItemLocation).getBackground());
        assertNotNull(second.findViewById(R.id.llItemLocation).getBackground());
        // Tapping a row reports that row's id to the callback.
        first.performClick();
        assertEquals(Collections.singletonList("1"), picked);
    }
}
