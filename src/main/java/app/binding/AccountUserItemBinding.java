/*
 * Gives typed access to the name label, type label and first-row container of the
 * R.layout.item_usuarios_cuenta row, whose root must be a LinearLayout. A caller either calls
 * inflate, which builds the view tree and passes its root to bind, or calls bind directly on a
 * tree that already exists. bind finds each required child by ID and throws if any one is absent,
 * so a returned instance has all four fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

public final class AccountUserItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelType;

  @NonNull
  public final LinearLayout layoutFirstRow;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private AccountUserItemBinding(@NonNull LinearLayout rootView, @NonNull TextView labelName,
      @NonNull TextView labelType, @NonNull LinearLayout layoutFirstRow) {
    this.rootView = rootView;
    this.labelName = labelName;
    this.labelType = labelType;
    this.layoutFirstRow = layoutFirstRow;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static AccountUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the view; attaching happens only through the addView call below.
    View root = inflater.inflate(R.layout.item_usuarios_cuenta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountUserItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends any failed lookup straight to the error path after it, and id still
    // holds the ID whose lookup failed.
    missingId: {
      id = R.id.labelName;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.labelType;
      TextView labelType = ViewBindings.findChildViewById(rootView, id);
      if (labelType == null) {
        break missingId;
      }

      id = R.id.layout_first_row;
      LinearLayout layoutFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstRow == null) {
        break missingId;
      }

      return new AccountUserItemBinding((LinearLayout) rootView, labelName, labelType,
          layoutFirstRow);
    }
    // Reached only through a break, for example when labelName resolves but labelType does not, so
    // that id is R.id.labelType and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
