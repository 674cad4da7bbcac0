/*
 * Gives typed access to the views of one list screen's layout: inflate builds the tree from its
 * layout resource, optionally adds it to a parent, and passes it to bind. bind looks up ten
 * required ids in a fixed order. It then either builds the object through the private constructor
 * or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

public final class GroupListFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnUpdateList;

  @NonNull
  public final CardView cvAddMember;

  @NonNull
  public final CardView cvContentMap;

  @NonNull
  public final CardView cvVerMapa;

  @NonNull
  public final ImageView ivImageButton;

  /**
   * Read from the listDispositivos id, so the field name and the layout id differ.
   */
  @NonNull
  public final ListView devicesList;

  @NonNull
  public final LinearLayout llButtons;

  /**
   * Unlike some other bindings, loading here is a plain RelativeLayout, not a nested binding, so
   * its children are not looked up.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView textMembers;

  @NonNull
  public final TextView tvTitleButton;

  /**
   * The same object as rootView, exposed publicly so callers can reach the root without getRoot.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private GroupListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnUpdateList, @NonNull CardView cvAddMember,
      @NonNull CardView cvContentMap, @NonNull CardView cvVerMapa, @NonNull ImageView ivImageButton,
      @NonNull ListView devicesList, @NonNull LinearLayout llButtons,
      @NonNull RelativeLayout loading, @NonNull TextView textMembers,
      @NonNull TextView tvTitleButton, @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.btnUpdateList = btnUpdateList;
    this.cvAddMember = cvAddMember;
    this.cvContentMap = cvContentMap;
    this.cvVerMapa = cvVerMapa;
    this.ivImageButton = ivImageButton;
    this.devicesList = devicesList;
    this.llButtons = llButtons;
    this.loading = loading;
    this.textMembers = textMembers;
    this.tvTitleButton = tvTitleButton;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so the returned root is the layout's own
    // top view and not the parent.
    View root = inflater.inflate(R.layout.group_list_fragment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first null, so when several ids are missing only the earliest in this
    // order is reported.
    missingId: {
      id = R.id.btnUpdateList;
      AppCompatButton btnUpdateList = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateList == null) {
        break missingId;
      }

      id = R.id.cvAddMember;
      CardView cvAddMember = ViewBindings.findChildViewById(rootView, id);
      if (cvAddMember == null) {
        break missingId;
      }

      id = R.id.cvContentMap;
      CardView cvContentMap = ViewBindings.findChildViewById(rootView, id);
      if (cvContentMap == null) {
        break missingId;
      }

      id = R.id.cvVerMapa;
      CardView cvVerMapa = ViewBindings.findChildViewById(rootView, id);
      if (cvVerMapa == null) {
        break missingId;
      }

      id = R.id.ivImageButton;
      ImageView ivImageButton = ViewBindings.findChildViewById(rootView, id);
      if (ivImageButton == null) {
        break missingId;
      }

      id = R.id.listDispositivos;
      ListView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.textview_members;
      TextView textMembers = ViewBindings.findChildViewById(rootView, id);
      if (textMembers == null) {
        break missingId;
      }

      id = R.id.tvTitleButton;
      TextView tvTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleButton == null) {
        break missingId;
      }

      // Cast only after all ten lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new GroupListFragmentBinding((RelativeLayout) rootView, btnUpdateList, cvAddMember,
          cvContentMap, cvVerMapa, ivImageButton, devicesList, llButtons, loading, textMembers,
          tvTitleButton, rootContainer);
    }
    // getResourceName converts the id that caused the break into its readable package:type/name
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
