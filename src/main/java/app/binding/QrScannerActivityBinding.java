/*
 * Gives typed access to the views of the R.layout.activity_qr_scanner screen under a
 * RelativeLayout root, including buttons built from CardViews, a content frame, a header, labels,
 * a guideline and an included loading layout. A one-argument inflate supplies no parent, the
 * three-argument inflate builds the tree, and both end in bind. bind looks up each ID in order and
 * fails fast on the first absent one. It treats two parts differently: viewLoading is the root
 * itself, not a looked-up child, and viewLoading1 is a nested binding made from the view under
 * R.id.viewLoading.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

public final class QrScannerActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundLayout;

  /**
   * btnVolver and qrBtnLoadFromGallery are CardViews, not Button subclasses; click handling, if
   * any, is attached by callers to the card.
   */
  @NonNull
  public final CardView btnVolver;

  /**
   * A Guideline is a layout aid of ConstraintLayout; it still occupies an ID, so bind requires it
   * to be present like any other view.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final CardView cv1;

  @NonNull
  public final FrameLayout flContentFrame;

  @NonNull
  public final LinearLayout header;

  /**
   * Typed as plain View, so any view class under R.id.initialSetup satisfies the lookup.
   */
  @NonNull
  public final View initialSetup;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CardView qrBtnLoadFromGallery;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * Despite sharing a name stem with viewLoading1, this is the root RelativeLayout, the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout viewLoading;

  /**
   * Holds a LoadingViewBinding rather than a raw view; it wraps the view found under
   * R.id.viewLoading.
   */
  @NonNull
  public final LoadingViewBinding viewLoading1;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private QrScannerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundLayout, @NonNull CardView btnVolver,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout constraintLayout1,
      @NonNull CardView cv1, @NonNull FrameLayout flContentFrame, @NonNull LinearLayout header,
      @NonNull View initialSetup, @NonNull ImageView logo, @NonNull CardView qrBtnLoadFromGallery,
      @NonNull TextView tv1, @NonNull TextView tvAppVersion, @NonNull RelativeLayout viewLoading,
      @NonNull LoadingViewBinding viewLoading1) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.btnVolver = btnVolver;
    this.centerGuideline = centerGuideline;
    this.constraintLayout1 = constraintLayout1;
    this.cv1 = cv1;
    this.flContentFrame = flContentFrame;
    this.header = header;
    this.initialSetup = initialSetup;
    this.logo = logo;
    this.qrBtnLoadFromGallery = qrBtnLoadFromGallery;
    this.tv1 = tv1;
    this.tvAppVersion = tvAppVersion;
    this.viewLoading = viewLoading;
    this.viewLoading1 = viewLoading1;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root gets no layout params from a parent; this form
   * suits content that is set directly as a whole screen.
   */
  @NonNull
  public static QrScannerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the root joins it solely through the addView below.
    View root = inflater.inflate(R.layout.activity_qr_scanner, parent, false);
    if (attachToParent) {
      // parent is dereferenced here when attachToParent is true, so that case needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrScannerActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw after this block, with id naming the view that was not
    // found.
    missingId: {
      id = R.id.backgroundLayout;
      // findChildViewById returns null for an ID with no matching descendant. The generic result
      // is typed by the assignment, so a view of another class under this ID throws
      // ClassCastException.
      ImageView backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.btn_volver;
      CardView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.centerGuideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.constraintLayout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.cv1;
      CardView cv1 = ViewBindings.findChildViewById(rootView, id);
      if (cv1 == null) {
        break missingId;
      }

      id = R.id.fl_content_frame;
      FrameLayout flContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (flContentFrame == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.initialSetup;
      View initialSetup = ViewBindings.findChildViewById(rootView, id);
      if (initialSetup == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.qr_btn_load_from_gallery;
      CardView qrBtnLoadFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (qrBtnLoadFromGallery == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // A cast with no lookup: it throws ClassCastException for a non-RelativeLayout root and
      // leaves id at R.id.tvAppVersion until the next line sets it again.
      RelativeLayout viewLoading = (RelativeLayout) rootView;

      id = R.id.viewLoading;
      // Only the presence of the included view is checked here. Anything required inside it is
      // checked by the bind call that follows.
      View viewLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading1 == null) {
        break missingId;
      }
      // A failure inside LoadingViewBinding.bind surfaces from there, not from the throw at the
      // end of this method.
      LoadingViewBinding binding_viewLoading1 = LoadingViewBinding.bind(viewLoading1);

      // The root is passed twice, once as rootView and once as viewLoading.
      return new QrScannerActivityBinding((RelativeLayout) rootView, backgroundLayout, btnVolver,
          centerGuideline, constraintLayout1, cv1, flContentFrame, header, initialSetup, logo,
          qrBtnLoadFromGallery, tv1, tvAppVersion, viewLoading, binding_viewLoading1);
    }
    // For example, if every lookup through R.id.logo succeeds but R.id.qr_btn_load_from_gallery
    // fails, id holds that ID and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
