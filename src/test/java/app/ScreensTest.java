/*
 * Opens single screens in a bare AppCompat activity and checks what they show and how they react.
 * host() builds that activity with the app theme, show() adds a fragment over the activity's
 * content on the back stack and idles the main looper so the commit has run, and text() reads a
 * TextView from the fragment's view. ListsTest reuses host() for its own rows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvatro.android.Malvinas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.bluetooth.BluetoothFragment;
import app.bluetooth.PrepareBluetoothFragment;
import app.bluetooth.SyncFailedFragment;
import app.bluetooth.TermsConfigBtFragment;
import app.terms.VersionFragment;
import onboarding.OnboardingFragment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final AppCompatActivity activity = host();

    /**
     * The theme is set on the not-yet-created activity so it applies before onCreate; AppCompat
     * widgets and theme attributes in the layouts need it when they inflate.
     */
    static AppCompatActivity host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private <F extends Fragment> F show(F fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void versionShowsTheVersionNameAndCloses() {
        VersionFragment fragment = show(new VersionFragment());
        assertEquals("4.2-980", text(fragment, R.id.tvVersion));
        // Closing pops the fragment: afterwards no back-stack entry and no fragment remain.
        fragment.requireView().findViewById(R.id.btnCerrar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = activity.getSupportFragmentManager();
        assertEquals(0, manager.getBackStackEntryCount());
        assertTrue(manager.getFragments().isEmpty());
    }

    @Test
    public void staticBluetoothScreensOpenTheirLayouts() {
        Fragment[] screens = {PrepareBluetoothFragment.Companion.newInstance(),
                SyncFailedFragment.Companion.newInstance(), TermsConfigBtFragment.Companion.newInstance()};
        int[] texts = {R.string.bt_prepare, R.string.bt_sync_failed, R.string.bt_terms_config};
        for (int i = 0; i < screens.length; i++) {
            // Each of these layouts has its explaining TextView as the root's first child.
            String shown = ((TextView) ((android.view.ViewGroup) show(screens[i]).requireView()).getChildAt(0)).getText().toString();
            assertEquals(activity.getString(texts[i]), shown);
        }
    }

    @Test
    public void bluetoothExplainsTheButtonAndHearsItsPress() {
        // Button types 3, 4 and 7 are matched to the names put into the explanation; type 7 gets
        // an empty name.
        String[] names = {"Garnet", "K-Beacon", ""};
        int[] buttons = {3, 4, 7};
        for (int i = 0; i < buttons.length; i++) {
            Fragment fragment = show(BluetoothFragment.Companion.newInstance(buttons[i]));
            assertEquals(activity.getString(R.string.bt_link_explain, names[i]), text(fragment, R.id.textViewPresioneUnaVez));
            if (i == 0) {
                // While the screen is shown, a local broadcast of the button press is logged once
                // under its receiver's tag.
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("PANIC_BUTTON_CLIKED"));
                assertEquals(1, ShadowLog.getLogsForTag("PandaReceiver").size());
                activity.getSupportFragmentManager().popBackStackImmediate();
                // Once the fragment is popped, its receiver no longer hears the broadcast and the
                // log count stays at 1.
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("PANIC_BUTTON_CLIKED"));
                assertEquals(1, ShadowLog.getLogsForTag("PandaReceiver").size());
            }
        }
        // A fragment built without arguments shows the plain press-once text.
        assertEquals(activity.getString(R.string.bt_press_once), text(show(new BluetoothFragment()), R.id.textViewPresioneUnaVez));
    }

    @Test
    public void onboardingShowsItsPageSizedForAShortScreen() {
        Fragment page = show(OnboardingFragment.companion.newInstance(R.drawable.ic_bluetooth_on, R.string.bt_pairing));
        android.widget.ImageView image = page.requireView().findViewById(R.id.imageView);
        assertEquals(R.drawable.ic_bluetooth_on, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.bt_pairing), text(page, R.id.textView));
        float density = activity.getResources().getDisplayMetrics().density;
        // The image is 150 dp wide and the text 15 sp, converted with the display's density and
        // scaled density.
        assertEquals(Math.round(150 * density), image.getLayoutParams().width);
        TextView textView = page.requireView().findViewById(R.id.textView);
        assertEquals(15 * activity.getResources().getDisplayMetrics().scaledDensity, textView.getTextSize(), 0.01);

        // Without arguments the page falls back to the vertical logo and the first onboarding
        // text.
        Fragment plain = show(new OnboardingFragment());
        android.widget.ImageView logo = plain.requireView().findViewById(R.id.imageView);
        assertEquals(R.drawable.ic_wesafe_logo_vertical, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.onboarding_1), text(plain, R.id.textView));
    }
}
