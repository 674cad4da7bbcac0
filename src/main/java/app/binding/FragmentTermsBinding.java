/*
 * Binds fragment_terms with the need helper. bind asks need for each required id and passes the
 * results straight to the private constructor, and inflate feeds its fresh root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

/** Typed view references for fragment_terms, with a RelativeLayout as root. */
public final class FragmentTermsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View, so any class with id btnCerrar is accepted.
   */
  @NonNull
  public final View btnCerrar;

  @NonNull
  public final TextView RenvaTroTerms;

  @NonNull
  public final TextView terms;

  private FragmentTermsBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTitle,
      @NonNull View btnCerrar, @NonNull TextView RenvaTroTerms, @NonNull TextView terms) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnCerrar = btnCerrar;
    this.RenvaTroTerms = RenvaTroTerms;
    this.terms = terms;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right. The root cast happens first, then tvTitle is looked
    // up, and the first id missing in this order is the one reported.
    return new FragmentTermsBinding((RelativeLayout) rootView, need(rootView, R.id.tvTitle),
        need(rootView, R.id.btnCerrar), need(rootView, R.id.RenvaTroTerms), need(rootView, R.id.terms));
  }

  /**
   * Returns the view under rootView or throws with the id's name. T is inferred from the caller,
   * so a view of the wrong class fails in the caller. It is package-private and
   * RequestServiceSelectBinding uses it too.
   */
  static <T extends View> T need(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
