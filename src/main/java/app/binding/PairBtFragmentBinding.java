/*
 * Gives typed access to the waiting image and two text views of the R.layout.fragment_pair_bt
 * layout, whose root must be a RelativeLayout. inflate builds the tree and passes its root to
 * bind, which can also be called directly on an existing tree. bind looks up the three IDs in
 * order and throws at the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

public final class PairBtFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWaiting;

  @NonNull
  public final TextView textPairing;

  @NonNull
  public final TextView textViewPresioneUnaVez;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private PairBtFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWaiting,
      @NonNull TextView textPairing, @NonNull TextView textViewPresioneUnaVez) {
    this.rootView = rootView;
    this.ivWaiting = ivWaiting;
    this.textPairing = textPairing;
    this.textViewPresioneUnaVez = textViewPresioneUnaVez;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairBtFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the root joins it solely through the addView call
    // below, when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pair_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairBtFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below with id still naming the view that was not found.
    missingId: {
      id = R.id.ivWaiting;
      ImageView ivWaiting = ViewBindings.findChildViewById(rootView, id);
      if (ivWaiting == null) {
        break missingId;
      }

      id = R.id.textPairing;
      TextView textPairing = ViewBindings.findChildViewById(rootView, id);
      if (textPairing == null) {
        break missingId;
      }

      id = R.id.textViewPresioneUnaVez;
      TextView textViewPresioneUnaVez = ViewBindings.findChildViewById(rootView, id);
      if (textViewPresioneUnaVez == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; this happens only
      // after all three lookups succeed.
      return new PairBtFragmentBinding((RelativeLayout) rootView, ivWaiting, textPairing,
          textViewPresioneUnaVez);
    }
    // If ivWaiting and textPairing resolve but textViewPresioneUnaVez does not, id is
    // R.id.textViewPresioneUnaVez and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
