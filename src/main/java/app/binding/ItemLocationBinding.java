/*
 * Binds one item_location row. inflate builds the row and hands its root to bind, which looks up
 * six required ids in order and builds the binding only when all of them exist; otherwise it names
 * the first missing id in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

/**
 * Typed view references for R.layout.item_location, one row of the positions list.
 */
public final class ItemLocationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvPunto;

  @NonNull
  public final LinearLayout llItemLocation;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvVelocidad;

  /**
   * view1 and view2 are plain View, so any class under those ids passes.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private; only bind calls it. view1 and view2 share a type, as do tvHora and tvVelocidad, so
   * swapped arguments would still compile.
   */
  private ItemLocationBinding(@NonNull LinearLayout rootView, @NonNull CardView cvPunto,
      @NonNull LinearLayout llItemLocation, @NonNull TextView tvHora,
      @NonNull TextView tvVelocidad, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.cvPunto = cvPunto;
    this.llItemLocation = llItemLocation;
    this.tvHora = tvHora;
    this.tvVelocidad = tvVelocidad;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location, parent, false);
    // When attachToParent is true, parent must be non-null: the root is inflated unattached and
    // added to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the id
    // being looked up. For example, a row without tvVelocidad reports that id, and view1 and view2
    // are never tried.
    missingId: {
      id = R.id.cvPunto;
      CardView cvPunto = ViewBindings.findChildViewById(rootView, id);
      if (cvPunto == null) {
        break missingId;
      }

      id = R.id.llItemLocation;
      LinearLayout llItemLocation = ViewBindings.findChildViewById(rootView, id);
      if (llItemLocation == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvVelocidad;
      TextView tvVelocidad = ViewBindings.findChildViewById(rootView, id);
      if (tvVelocidad == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemLocationBinding((LinearLayout) rootView, cvPunto, llItemLocation, tvHora,
          tvVelocidad, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
