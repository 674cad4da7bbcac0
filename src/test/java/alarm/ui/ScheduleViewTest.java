/*
 * Renders the opening-hours schedule into a real bitmap and samples pixels to check where one
 * 8:00–17:00 span is drawn. The view is measured at an exact width, laid out at the size it
 * reports, drawn onto a canvas, and its rows are located in units of dp(20).
 */
package alarm.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.domain.awcc.OpeningHours;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleViewTest {
    @Test
    public void drawsTheOpeningHoursBarInItsDayRow() {
        ScheduleView view = new ScheduleView(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new OpeningHours(2, "8:00", 2, "17:00")));
        view.measure(View.MeasureSpec.makeMeasureSpec(905, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int slot = view.dp(20);
        // An exact width of 905 is reported back as 900.
        assertEquals(900, view.getMeasuredWidth());
        assertEquals(8 * slot, view.getMeasuredHeight());
        view.layout(0, 0, 900, 8 * slot);
        Bitmap bitmap = Bitmap.createBitmap(900, 8 * slot, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int green = ContextCompat.getColor(view.getContext(), R.color.horarioGreen);
        // Vertical centre of the row at index 2, where day 2 is drawn; one slot up is the row
        // above it.
        int monday = 2 * slot + slot / 2;
        // With 900 pixels across, x=520 lies inside the 8:00–17:00 span and x=720 lies past its
        // end.
        assertEquals(green, bitmap.getPixel(520, monday));
        assertEquals(Color.WHITE, bitmap.getPixel(720, monday));
        assertEquals(Color.WHITE, bitmap.getPixel(520, monday - slot));
    }
}
