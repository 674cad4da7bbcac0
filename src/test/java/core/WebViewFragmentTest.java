/*
 * Checks how WebViewFragment builds the URL it loads. The stored AUTH_TOKEN "t1" is appended as a
 * token query parameter, after "?" or "&" depending on whether the URL already has a query. A
 * "urlWebView" argument wins over the constructor URL, a recreated activity reloads the same URL,
 * and an unparseable or null URL loads nothing and toasts login_error. No server runs, because
 * only the URLs that ShadowWebView records are inspected.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    private AppCompatActivity activity;

    @Before
    public void start() {
        // The token is stored before the activity exists, so every fragment in the test reads
        // "t1".
        RenvaTroApplication.getInstance().getStore().put(SettingsStore.AUTH_TOKEN, "t1");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Adds the fragment without a back stack entry and runs the commit; the returned shadow
     * records loaded URLs instead of fetching them.
     */
    private ShadowWebView open(WebViewFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) fragment.requireView().findViewById(R.id.fraAlertsWebview));
    }

    private static WebViewFragment withArgument(String url) {
        // This constructor URL must be ignored in favour of the argument.
        WebViewFragment fragment = new WebViewFragment("http://ignored.example/");
        Bundle arguments = new Bundle();
        arguments.putString("urlWebView", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Test
    public void validUrlsLoadWithTheAuthParametersAndBackGoesBack() {
        ShadowWebView web = open(new WebViewFragment("http://example.com/page"));
        // No query yet, so the token follows "?".
        assertEquals("http://example.com/page?token=t1", web.getLastLoadedUrl());

        WebViewFragment fragment = withArgument("http://example.com/page?id=3");
        web = open(fragment);
        // The existing "?id=3" query makes the token follow "&".
        assertEquals("http://example.com/page?id=3&token=t1", web.getLastLoadedUrl());
        // The back click is expected to call goBack only when the view reports that it can go
        // back, and getGoBackInvocations counts those calls.
        web.setCanGoBack(true);
        fragment.requireView().findViewById(R.id.ivBack).performClick();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void aRecreatedScreenLoadsItsUrlAgain() {
        // The test needs its own controller so it can call recreate; reassigning activity makes
        // open() add the fragment to this activity.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        open(new WebViewFragment("http://example.com/page"));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the restored fragment is a new instance, so the URL and token must
        // survive the recreation for this load to match.
        Fragment again = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        WebView web = again.requireView().findViewById(R.id.fraAlertsWebview);
        assertEquals("http://example.com/page?token=t1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void invalidOrMissingUrlShowsTheLoginError() {
        // Covers both failing inputs: text that is not a URL, and an argument bundle holding null.
        // The toast is reset on each pass so each case asserts its own toast.
        for (WebViewFragment fragment : new WebViewFragment[]{new WebViewFragment("not a url"), withArgument(null)}) {
            ShadowToast.reset();
            ShadowWebView web = open(fragment);
            // Null means no load was attempted at all.
            assertNull(web.getLastLoadedUrl());
            assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        }
    }
}
