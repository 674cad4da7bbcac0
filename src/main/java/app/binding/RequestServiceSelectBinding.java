/*
 * Binds request_service_select with FragmentTermsBinding's package-private need helper: each
 * required id is looked up in argument order, and the first one that is absent throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.Malvinas.R;

/** Typed view references for request_service_select, with a RelativeLayout as root. */
public final class RequestServiceSelectBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCerrar;

  @NonNull
  public final RecyclerView rvItemsList;

  /**
   * need casts the view with id messageLayout to RelativeLayout in bind.
   */
  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final AppCompatButton actionButton;

  private RequestServiceSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCerrar,
      @NonNull RecyclerView rvItemsList, @NonNull RelativeLayout messageLayout,
      @NonNull AppCompatButton actionButton) {
    this.rootView = rootView;
    this.btnCerrar = btnCerrar;
    this.rvItemsList = rvItemsList;
    this.messageLayout = messageLayout;
    this.actionButton = actionButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestServiceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.request_service_select, parent, false);
    // When attaching, parent must be non-null, because the root is inflated unattached and added
    // to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestServiceSelectBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, then the ids are checked left to right. Here btnCerrar
    // must be an ImageView, while FragmentTermsBinding accepts any View for the same id.
    return new RequestServiceSelectBinding((RelativeLayout) rootView,
        FragmentTermsBinding.need(rootView, R.id.btnCerrar),
        FragmentTermsBinding.need(rootView, R.id.rvItemsList),
        FragmentTermsBinding.need(rootView, R.id.messageLayout),
        FragmentTermsBinding.need(rootView, R.id.actionButton));
  }
}
