/*
 * Shows a web page in a WebView inside a fragment. The URL comes from the constructor or, after
 * re-creation, from the arguments bundle under "urlWebView", and onCreate copies it into the url
 * field. onCreateView inflates the binding. onViewCreated then sets up the loading view, the back
 * button and the mixed-content mode, wraps the binding's WebView in a WebViewBase, and opens the
 * URL with the auth parameters appended. openUrl checks the address first: it logs and loads a
 * valid one, and shows a toast otherwise.
 */
package app.webview;

import app.binding.WebViewBinding;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import utils.ServiceUrls;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.features.webview.WebViewBase;

import utils.ImageUtils;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import alarm.AlarmSender;

/**
 * Fragment que muestra una URL en un WebView
 */

public final class WebViewFragment extends Fragment {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    public static final Companion Companion = new Companion();
    /**
     * Set by the constructor and overwritten in onCreate from the arguments. An argument bundle
     * without the key yields an empty string.
     */
    private String url;
    /**
     * Assigned in onViewCreated before openUrl runs, and openUrl loads pages through it.
     */
    private WebViewBase webView;
    private WebViewBinding binding;
    private RelativeLayout viewLoading;
    private ImageView ivBack;

    /**
     * The framework re-creates the fragment through this constructor; the URL then comes from
     * the arguments.
     */
    public WebViewFragment() {
    }

    /**
     * Constructor to load the View
     *
     * @param mURL URL to load
     */

    public WebViewFragment(String mURL) {
        // This URL is replaced in onCreate whenever arguments are present. It is kept in the
        // arguments too, so a re-created fragment loads the same URL.
        this.url = mURL;
        Bundle arguments = new Bundle();
        arguments.putString("urlWebView", mURL);
        setArguments(arguments);
    }

    /**
     * A URL passes only if java.net.URL parses it and both URLUtil.isValidUrl and the
     * Patterns.WEB_URL regex accept it. For example, a string with no scheme such as "home" makes
     * the URL constructor throw; the exception is swallowed and the result stays false.
     */
    private final boolean isValidUrl(String url) {
        boolean isValid = false;
        try {
            new URL(url);
            if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                isValid = true;
            }
        } catch (MalformedURLException malformedURLException) {
        }
        return isValid;
    }

    private void openUrl(String url) {
        // A rejected address shows the login_error toast and loads nothing, so the WebView keeps
        // whatever it showed before.
        if (isValidUrl(url)) {
            new AlarmSender().log("OPEN URL: " + url);

            webView.loadUrl(url, "");
        } else {
            Toast.makeText(requireContext(), R.string.login_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Steps the WebView's history back one page; on the first page a tap does nothing. The clicked
     * view is not used.
     */
    private static void goBackOnClick(WebView webView, View it) {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = binding.fraAlertsWebview;
        this.viewLoading = (RelativeLayout) view.findViewById(R.id.view_loading);
        this.ivBack = binding.ivBack;
        ImageUtils.setupLoadingView(viewLoading);
        ivBack.setOnClickListener(v -> goBackOnClick(webView, v));
        try {
            // The setter is looked up and invoked through reflection, and any exception is only
            // logged. A failure here leaves the default mixed-content mode, and view creation
            // continues.
            Method method = WebSettings.class.getMethod("setMixedContentMode", Integer.TYPE);
            if (method == null) {
                Log.e("WebSettings", "Error getting setMixedContentMode method");
            } else {
                method.invoke(webView.getSettings(), Integer.valueOf( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE));
                Log.i("WebSettings", "Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
            }
        } catch (Exception e) {
            Log.e("WebSettings", "Error calling setMixedContentMode: " + e.getMessage(), e);
        }
        TextView textView = (TextView) view.findViewById(R.id.act_event_estaqui_txt_title);
        FragmentActivity activity = requireActivity();
        // Must run before openUrl, which loads through this field. The wrapper also receives the
        // loading view and the back button.
        this.webView = new WebViewBase(webView, activity, viewLoading, null, ivBack);
        // The flag passed to getAuthParams is true when the URL has no "?" yet and false when it
        // already has a query string. An empty URL gives true.
        openUrl(url + ServiceUrls.getAuthParams(!url.contains("?")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "@_ onCreate WebView Fragment");
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.url = bundle.getString("urlWebView", "");
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
