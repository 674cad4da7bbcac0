/*
 * Holds typed references to nine views of the R.layout.fragment_group_name screen under a
 * ConstraintLayout root: three button-like views, a nested layout, a card, a divider, an input
 * field and two labels. Callers get an instance through inflate, which inflates the layout and
 * passes the root to bind, or through bind on an existing tree. bind checks the IDs in a fixed
 * order and stops at the first one missing. The exception therefore names only the earliest absent
 * view, not all of them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

public final class GroupNameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout clGroupName;

  @NonNull
  public final CardView cvGroupName;

  /**
   * Typed as plain View, so a view of any class under R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private GroupNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAccept, @NonNull ImageView btnClose,
      @NonNull AppCompatButton btnNext, @NonNull ConstraintLayout clGroupName,
      @NonNull CardView cvGroupName, @NonNull View divider, @NonNull EditText etGroupName,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.clGroupName = clGroupName;
    this.cvGroupName = cvGroupName;
    this.divider = divider;
    this.etGroupName = etGroupName;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static GroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflated root but is not attached yet; the explicit
    // addView below is the only place the root joins the parent.
    View root = inflater.inflate(R.layout.fragment_group_name, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent is dereferenced here, so callers must pass a non-null
      // parent in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupNameBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, skipping the constructor
    // call entirely.
    missingId: {
      id = R.id.btnAccept;
      // findChildViewById searches the descendants of rootView and returns null when nothing has
      // the ID. The result's type comes from the assignment target, so a view of an unrelated
      // class under this ID fails with ClassCastException instead.
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clGroupName;
      ConstraintLayout clGroupName = ViewBindings.findChildViewById(rootView, id);
      if (clGroupName == null) {
        break missingId;
      }

      id = R.id.cvGroupName;
      CardView cvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (cvGroupName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etGroupName;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; bind called on any other root type
      // throws ClassCastException here, after all nine lookups have succeeded.
      return new GroupNameBinding((ConstraintLayout) rootView, btnAccept, btnClose, btnNext,
          clGroupName, cvGroupName, divider, etGroupName, tvSubtitle, tvTitle);
    }
    // id is the last value assigned before the break. If btnAccept and btnClose resolve but
    // btnNext does not, id is R.id.btnNext and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
