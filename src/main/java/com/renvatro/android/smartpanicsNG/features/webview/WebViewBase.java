package com.renvatro.android.smartpanicsNG.features.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Runs a WebView inside the app: pages open in it, the loading view shows while a page loads, and the title
 * view (when given) shows the page title.
 */
public class WebViewBase {
    private final WebView webView;

    public WebViewBase(WebView webView, FragmentActivity activity, RelativeLayout loadingView, TextView title,
                       ImageView back) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
                if (title != null) title.setText(view.getTitle());
            }
        });
    }

    /** Loads url; a non-empty html is shown instead, with url as its base. */
    public void loadUrl(String url, String html) {
        if (html == null || html.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        }
    }
}
