/*
 * Holds typed references to the web_view layout's root RelativeLayout, its WebView and its back
 * ImageView. inflate builds the view tree and adds it to a parent only when asked, then passes it
 * to bind, which looks up each child by id through FragmentTermsBinding.need.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.android.Malvinas.R;

/** Typed view references for web_view, with a RelativeLayout as root. */
public final class WebViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView fraAlertsWebview;

  @NonNull
  public final ImageView ivBack;

  private WebViewBinding(@NonNull RelativeLayout rootView, @NonNull WebView fraAlertsWebview,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.fraAlertsWebview = fraAlertsWebview;
    this.ivBack = ivBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the inflater returns the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // The cast requires the layout's RelativeLayout root; any other view type throws
    // ClassCastException.
    return new WebViewBinding((RelativeLayout) rootView,
        FragmentTermsBinding.need(rootView, R.id.fraAlertsWebview),
        FragmentTermsBinding.need(rootView, R.id.ivBack));
  }
}
