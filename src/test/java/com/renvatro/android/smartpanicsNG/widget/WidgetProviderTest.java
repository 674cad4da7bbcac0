/*
 * Robolectric test of WidgetProvider in native graphics mode, so bitmaps hold real pixels. It
 * writes a 2x2 solid green PNG as the SOS icon, points the fire icon at a file that is never
 * created, and stores language, panic name and button states. It then creates one widget and sends
 * APPWIDGET_UPDATE for its id. It checks the locale, the SOS label, icon pixels, button
 * backgrounds and visibility, and that clicking the SOS button sends the SOS widget action.
 */
package com.renvatro.android.smartpanicsNG.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {

    @Test
    public void drawsEachButtonByItsStateWithTextColoursAndIcons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File icon = new File(app.getFilesDir(), "sos.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // Four green pixels in a 2x2 ARGB bitmap, so any pixel read back from the SOS icon is
            // green.
            Bitmap.createBitmap(new int[]{Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsStore store = RenvaTroApplication.getInstance().getStore();
        store.put(SettingsStore.LANGUAGE, "es");
        store.put(SettingsStore.PANIC_NAME, "Help me");
        // With fire state 2 and assistance state 0, the fire button is expected with a fixed
        // background and the assistance button hidden.
        store.put(SettingsStore.FIRE_BUTTON_STATE, 2);
        store.put(SettingsStore.ASSISTANCE_BUTTON_STATE, 0);
        store.put(SettingsStore.URL_IMG_BTN_SOS, "file://" + icon.getPath());
        // The fire icon file is missing; the widget is expected to fall back to an icon whose
        // corner pixel is 0xFFC62828.
        store.put(SettingsStore.URL_IMG_BTN_FIRE, "file://" + new File(app.getFilesDir(), "none.png").getPath());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);

        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        View widget = widgets.getViewFor(id);
        // Icons arrive later than the update, so this polls up to 100 times at 50 ms (about 5 s),
        // idling the main looper each time, until both pixels match; the assertions run either
        // way.
        for (int i = 0; i < 100 && (pixel(widget, R.id.ivPanic) != Color.GREEN || pixel(widget, R.id.icon_fire_widget) != 0xFFC62828); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Storing LANGUAGE es makes the update switch the app's configuration locale.
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Help me", ((TextView) widget.findViewById(R.id.txtWidgetSos)).getText().toString());
        assertEquals(Color.GREEN, pixel(widget, R.id.ivPanic));
        assertEquals(0xFFC62828, pixel(widget, R.id.icon_fire_widget));
        assertEquals(RenvaTroApplication.alarmConfig.getSosColor(), background(widget, R.id.widget_sos_button));
        assertEquals(0xFF8C9294, background(widget, R.id.widget_fire_button));
        assertEquals(View.GONE, widget.findViewById(R.id.widget_assistance_button).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_i_am_here_button).getVisibility());

        widget.findViewById(R.id.widget_sos_button).performClick();
        // The last broadcast is the one the click sent: the widget action prefix plus SosIntent,
        // with an explicit component.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.renvatro.android.Malvinas.action.SmartPanicsSosIntent", sent.getAction());
        assertNotNull(sent.getComponent());
    }

    private static int pixel(View widget, int id) {
        // Reads the top-left pixel and returns 0 when the ImageView has no drawable, which matches
        // neither expected colour; a drawable that is not a BitmapDrawable throws
        // ClassCastException.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable();
        return d == null ? 0 : d.getBitmap().getPixel(0, 0);
    }

    private static int background(View widget, int id) {
        // Throws ClassCastException if the background is not a plain ColorDrawable.
        return ((ColorDrawable) widget.findViewById(id).getBackground()).getColor();
    }
}
