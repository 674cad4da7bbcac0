/*
 * Drives the real launch path under Robolectric. It starts a MonitoringServer on a free port,
 * writes host, port, user and password into the settings store, builds SplashActivity, then builds
 * HomeActivity from the intent the splash screen started. It polls until a user name is stored or
 * a toast appears and lets pending work run a little longer. If the home screen finished itself
 * while starting another activity, it is replaced by a HomeActivity built from that intent. The
 * screen's texts, tabs, open dialogs and latest toast are printed and the window is drawn to a
 * PNG; the server is stopped in finally.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import stubs.MonitoringServer;

/**
 * The start command (README), not a test: the monitoring-server stand-in on 127.0.0.1, the server settings
 * pointed at it, SplashActivity launched, the home screen up and logged in; prints what it shows and saves
 * target/home-screen.png. Kept out of the test run; `mvn -B test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port, which getPort reports afterwards.
        MonitoringServer server = new MonitoringServer(0, Paths.get("stubs/server-data.json"));
        server.start();
        try {
            SettingsStore store = RenvaTroApplication.getInstance().getStore();
            // These are the same four settings that StandIn.pointAt writes.
            store.put(SettingsStore.SERVER_HOST, "http://127.0.0.1");
            store.put(SettingsStore.SERVER_PORT, server.getPort());
            store.put(SettingsStore.SERVER_USER, "demo");
            store.put(SettingsStore.SERVER_PASSWORD, "1234");
            System.out.println("Stand-in on http://127.0.0.1:" + server.getPort() + ", user demo");

            Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // setup runs create, start and resume; the intent the splash screen started becomes
            // HomeActivity's launch intent.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            ActivityController<HomeActivity> controller =
                    Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            HomeActivity home = controller.get();
            // Bounded at 250 rounds of about 20 ms each, roughly 5 s; it stops early once a login
            // has stored the user name or any toast has appeared.
            for (int i = 0; i < 250 && store.stringOrNull(SettingsStore.USER_NAME) == null && ShadowToast.getLatestToast() == null; i++) {
                settle(20);
            }
            // Fifty more rounds, about 1 s, let work queued after the login finish.
            for (int i = 0; i < 50; i++) settle(20);
            Intent restart = shadowOf(home).getNextStartedActivity();
            // The activity is rebuilt only when it is finishing and has also started an activity.
            if (home.isFinishing() && restart != null) {
                System.out.println("Home restarted itself after the login");
                // The old activity is taken down through pause, stop and destroy before its
                // replacement is built.
                controller.pause().stop().destroy();
                home = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
                for (int i = 0; i < 50; i++) settle(20);
            }
            print(home);
            save(home, new File("target/home-screen.png"));
        } finally {
            server.stop();
        }
    }

    /**
     * Idles first, then sleeps, so background threads can post results for the next idle.
     */
    private static void settle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void print(HomeActivity home) {
        // Searches the whole decor view, so views outside the content area are found too.
        View root = home.getWindow().getDecorView();
        System.out.println("Title: " + text(root, R.id.tvTitle));
        TabLayout tabs = root.findViewById(R.id.sliding_tabs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            View view = tab.getCustomView();
            // A custom TextView's text is preferred; otherwise the tab's own text is used, which
            // String.valueOf turns into "null" when there is none.
            String name = view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(tab.getText());
            // The selected tab is bracketed, so three tabs with the second selected print as " A
            // [B] C".
            names.append(tab.isSelected() ? " [" + name + "]" : " " + name);
        }
        System.out.println("Tabs:" + names);
        System.out.println("Name: " + text(root, R.id.tvName));
        System.out.println("Phone: " + text(root, R.id.tvTel));
        // The licence line is printed only while its block is visible.
        if (root.findViewById(R.id.rlTerms).getVisibility() == View.VISIBLE) {
            System.out.println("Licence terms: " + text(root, R.id.tvLicense));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that were dismissed, so those are skipped.
            if (!dialog.isShowing()) continue;
            TextView message = dialog.findViewById(R.id.tvConfirmMessage);
            // Falls back to the framework's message view, and then to the dialog's class name when
            // neither view exists.
            if (message == null) message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message != null ? message.getText() : dialog.getClass().getSimpleName()));
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void save(HomeActivity home, File file) throws Exception {
        View decor = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw produce real pixels.
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file path is relative to the working directory, so the absolute path is printed.
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
