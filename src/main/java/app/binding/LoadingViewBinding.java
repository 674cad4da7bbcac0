package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding for the loading overlay (R.layout.view_loading) included by other layouts. Nobody reads
 * its children, so it holds only the root.
 */
public final class LoadingViewBinding {
  @NonNull
  private final View rootView;

  private LoadingViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    return new LoadingViewBinding(rootView);
  }
}
