/*
 * Gives callers typed access to the views of one inflated screen layout, so each view is found
 * once instead of by repeated id lookups. The inflate methods build the view tree from the layout
 * resource, attach it to a parent only when asked, and pass it to bind. bind looks up every
 * required child id in a fixed order and hands the loading subtree to LoadingViewBinding. Only
 * after all lookups succeed does it call the private constructor. If an id is absent, bind stops
 * at the first one and throws a NullPointerException naming that resource, so a returned object
 * never holds a null looked-up view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

/**
 * Instances are created only through bind, because the constructor is private; each instance wraps
 * exactly one inflated tree and exposes its views as final public fields.
 */
public final class ConnectionFirstStepBinding {
  /**
   * The top view of the tree, exposed through getRoot; bind casts it to RelativeLayout, so a
   * layout with any other root type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundLayout;

  /**
   * Filled from the btn_comenzar id rather than an id matching the field name; btnBack and
   * buttonReadQr are likewise read from ids spelled differently, so renaming a field or an id
   * means updating bind as well.
   */
  @NonNull
  public final CardView btnStart;

  @NonNull
  public final CardView btnManual;

  @NonNull
  public final AppCompatButton btnProvider;

  @NonNull
  public final AppCompatButton btnSendLog;

  @NonNull
  public final CardView btnBack;

  @NonNull
  public final CardView buttonReadQr;

  @NonNull
  public final CardView buttonTest;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final LinearLayout header;

  /**
   * Typed as plain View, so callers must cast it before using any subclass methods.
   */
  @NonNull
  public final View initialSetup;

  @NonNull
  public final AppCompatEditText inputIp;

  @NonNull
  public final AppCompatEditText inputPuerto;

  @NonNull
  public final ImageView ivFlecha;

  @NonNull
  public final LinearLayout llConnError;

  @NonNull
  public final LinearLayout llConnManual;

  @NonNull
  public final LinearLayout llConnSuccess;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llOtherProvider;

  @NonNull
  public final LinearLayout llPermInfo;

  @NonNull
  public final LinearLayoutCompat llProvider;

  @NonNull
  public final LinearLayoutCompat llQr;

  @NonNull
  public final LinearLayout llSelectProvider;

  @NonNull
  public final LinearLayout llSelectTypeConn;

  @NonNull
  public final LinearLayout llSelectTypeConnInfo;

  @NonNull
  public final LinearLayout llStep1;

  @NonNull
  public final LinearLayout llSteps;

  /**
   * A nested binding rather than a view: bind finds the loading container and passes it to
   * LoadingViewBinding.bind, so that container's children are reached through this object.
   */
  @NonNull
  public final LoadingViewBinding loading;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatRadioButton rbProvider;

  @NonNull
  public final AppCompatRadioButton rbQr;

  @NonNull
  public final RelativeLayout rlButtonTest;

  @NonNull
  public final TextView selectProviderBtnLabel;

  @NonNull
  public final ScrollView svStep1;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView txChoiseOpt;

  @NonNull
  public final TextView txSelectBtn;

  /**
   * Despite the tx prefix this is a radio button, matching the type bind assigns the
   * tx_select_provider_label view to.
   */
  @NonNull
  public final AppCompatRadioButton txSelectProviderLabel;

  /**
   * The same object as rootView, held again as a public field so callers can reach the root
   * without calling getRoot.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Only stores references; bind has already null-checked every view argument before calling this.
   */
  private ConnectionFirstStepBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundLayout, @NonNull CardView btnStart, @NonNull CardView btnManual,
      @NonNull AppCompatButton btnProvider, @NonNull AppCompatButton btnSendLog,
      @NonNull CardView btnBack, @NonNull CardView buttonReadQr, @NonNull CardView buttonTest,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout constraintLayout1,
      @NonNull LinearLayout header, @NonNull View initialSetup, @NonNull AppCompatEditText inputIp,
      @NonNull AppCompatEditText inputPuerto, @NonNull ImageView ivFlecha,
      @NonNull LinearLayout llConnError, @NonNull LinearLayout llConnManual,
      @NonNull LinearLayout llConnSuccess, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llOtherProvider, @NonNull LinearLayout llPermInfo,
      @NonNull LinearLayoutCompat llProvider, @NonNull LinearLayoutCompat llQr,
      @NonNull LinearLayout llSelectProvider, @NonNull LinearLayout llSelectTypeConn,
      @NonNull LinearLayout llSelectTypeConnInfo, @NonNull LinearLayout llStep1,
      @NonNull LinearLayout llSteps, @NonNull LoadingViewBinding loading,
      @NonNull ImageView logo, @NonNull AppCompatRadioButton rbProvider,
      @NonNull AppCompatRadioButton rbQr, @NonNull RelativeLayout rlButtonTest,
      @NonNull TextView selectProviderBtnLabel, @NonNull ScrollView svStep1, @NonNull TextView tv1,
      @NonNull TextView tvAppVersion, @NonNull TextView tvNombre, @NonNull TextView txChoiseOpt,
      @NonNull TextView txSelectBtn, @NonNull AppCompatRadioButton txSelectProviderLabel,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.btnStart = btnStart;
    this.btnManual = btnManual;
    this.btnProvider = btnProvider;
    this.btnSendLog = btnSendLog;
    this.btnBack = btnBack;
    this.buttonReadQr = buttonReadQr;
    this.buttonTest = buttonTest;
    this.centerGuideline = centerGuideline;
    this.constraintLayout1 = constraintLayout1;
    this.header = header;
    this.initialSetup = initialSetup;
    this.inputIp = inputIp;
    this.inputPuerto = inputPuerto;
    this.ivFlecha = ivFlecha;
    this.llConnError = llConnError;
    this.llConnManual = llConnManual;
    this.llConnSuccess = llConnSuccess;
    this.llInfo = llInfo;
    this.llOtherProvider = llOtherProvider;
    this.llPermInfo = llPermInfo;
    this.llProvider = llProvider;
    this.llQr = llQr;
    this.llSelectProvider = llSelectProvider;
    this.llSelectTypeConn = llSelectTypeConn;
    this.llSelectTypeConnInfo = llSelectTypeConnInfo;
    this.llStep1 = llStep1;
    this.llSteps = llSteps;
    this.loading = loading;
    this.logo = logo;
    this.rbProvider = rbProvider;
    this.rbQr = rbQr;
    this.rlButtonTest = rlButtonTest;
    this.selectProviderBtnLabel = selectProviderBtnLabel;
    this.svStep1 = svStep1;
    this.tv1 = tv1;
    this.tvAppVersion = tvAppVersion;
    this.tvNombre = tvNombre;
    this.txChoiseOpt = txChoiseOpt;
    this.txSelectBtn = txSelectBtn;
    this.txSelectProviderLabel = txSelectProviderLabel;
    this.rootContainer = rootContainer;
  }

  /**
   * Returns the same view that was passed to bind; rootContainer refers to this object too.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionFirstStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against any container, and the caller must add the returned root to a window or
    // view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionFirstStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, even when attachToParent is true, because inflating with attach
    // set returns the parent rather than the layout's own root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.connection_first_step_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it; the
    // root is added as the parent's last child before any lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a RelativeLayout containing every required id, not only on one
   * produced by inflate.
   */
  @NonNull
  public static ConnectionFirstStepBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported. For example, if both ll_qr and logo are
    // absent, the block exits at ll_qr, logo is never searched, and the message names ll_qr's
    // resource.
    missingId: {
      id = R.id.backgroundLayout;
      // findChildViewById searches below rootView and returns null when no descendant carries the
      // id; its generic result is cast on assignment, so a view of the wrong class fails here with
      // a ClassCastException.
      ImageView backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.btn_comenzar;
      CardView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_manual;
      CardView btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btnProvider;
      AppCompatButton btnProvider = ViewBindings.findChildViewById(rootView, id);
      if (btnProvider == null) {
        break missingId;
      }

      id = R.id.btnSendLog;
      AppCompatButton btnSendLog = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLog == null) {
        break missingId;
      }

      id = R.id.btn_volver;
      CardView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.buttonReadQR;
      CardView buttonReadQr = ViewBindings.findChildViewById(rootView, id);
      if (buttonReadQr == null) {
        break missingId;
      }

      id = R.id.buttonTest;
      CardView buttonTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonTest == null) {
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

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Looked up as View, so a widget of any type with this id is accepted without a cast
      // failure.
      id = R.id.initialSetup;
      View initialSetup = ViewBindings.findChildViewById(rootView, id);
      if (initialSetup == null) {
        break missingId;
      }

      id = R.id.inputIp;
      AppCompatEditText inputIp = ViewBindings.findChildViewById(rootView, id);
      if (inputIp == null) {
        break missingId;
      }

      id = R.id.inputPuerto;
      AppCompatEditText inputPuerto = ViewBindings.findChildViewById(rootView, id);
      if (inputPuerto == null) {
        break missingId;
      }

      id = R.id.ivFlecha;
      ImageView ivFlecha = ViewBindings.findChildViewById(rootView, id);
      if (ivFlecha == null) {
        break missingId;
      }

      id = R.id.ll_conn_error;
      LinearLayout llConnError = ViewBindings.findChildViewById(rootView, id);
      if (llConnError == null) {
        break missingId;
      }

      id = R.id.ll_conn_manual;
      LinearLayout llConnManual = ViewBindings.findChildViewById(rootView, id);
      if (llConnManual == null) {
        break missingId;
      }

      id = R.id.ll_conn_success;
      LinearLayout llConnSuccess = ViewBindings.findChildViewById(rootView, id);
      if (llConnSuccess == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.llOtherProvider;
      LinearLayout llOtherProvider = ViewBindings.findChildViewById(rootView, id);
      if (llOtherProvider == null) {
        break missingId;
      }

      id = R.id.ll_perm_info;
      LinearLayout llPermInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPermInfo == null) {
        break missingId;
      }

      id = R.id.ll_provider;
      LinearLayoutCompat llProvider = ViewBindings.findChildViewById(rootView, id);
      if (llProvider == null) {
        break missingId;
      }

      id = R.id.ll_qr;
      LinearLayoutCompat llQr = ViewBindings.findChildViewById(rootView, id);
      if (llQr == null) {
        break missingId;
      }

      id = R.id.ll_select_provider;
      LinearLayout llSelectProvider = ViewBindings.findChildViewById(rootView, id);
      if (llSelectProvider == null) {
        break missingId;
      }

      id = R.id.ll_select_type_conn;
      LinearLayout llSelectTypeConn = ViewBindings.findChildViewById(rootView, id);
      if (llSelectTypeConn == null) {
        break missingId;
      }

      id = R.id.ll_select_type_conn_info;
      LinearLayout llSelectTypeConnInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSelectTypeConnInfo == null) {
        break missingId;
      }

      id = R.id.llStep1;
      LinearLayout llStep1 = ViewBindings.findChildViewById(rootView, id);
      if (llStep1 == null) {
        break missingId;
      }

      id = R.id.llSteps;
      LinearLayout llSteps = ViewBindings.findChildViewById(rootView, id);
      if (llSteps == null) {
        break missingId;
      }

      id = R.id.loading;
      // Only the container is checked here; its inner views are left to LoadingViewBinding.bind on
      // the next step.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding loading = LoadingViewBinding.bind(loadingView);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rb_provider;
      AppCompatRadioButton rbProvider = ViewBindings.findChildViewById(rootView, id);
      if (rbProvider == null) {
        break missingId;
      }

      id = R.id.rb_qr;
      AppCompatRadioButton rbQr = ViewBindings.findChildViewById(rootView, id);
      if (rbQr == null) {
        break missingId;
      }

      id = R.id.rl_buttonTest;
      RelativeLayout rlButtonTest = ViewBindings.findChildViewById(rootView, id);
      if (rlButtonTest == null) {
        break missingId;
      }

      id = R.id.select_provider_btn_label;
      TextView selectProviderBtnLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectProviderBtnLabel == null) {
        break missingId;
      }

      id = R.id.svStep1;
      ScrollView svStep1 = ViewBindings.findChildViewById(rootView, id);
      if (svStep1 == null) {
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

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tx_choiseOpt;
      TextView txChoiseOpt = ViewBindings.findChildViewById(rootView, id);
      if (txChoiseOpt == null) {
        break missingId;
      }

      id = R.id.tx_select_btn;
      TextView txSelectBtn = ViewBindings.findChildViewById(rootView, id);
      if (txSelectBtn == null) {
        break missingId;
      }

      id = R.id.tx_select_provider_label;
      AppCompatRadioButton txSelectProviderLabel = ViewBindings.findChildViewById(rootView, id);
      if (txSelectProviderLabel == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a missing id is reported before a wrong
      // root type is.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // Arguments must follow the constructor's parameter order exactly; many neighbouring
      // parameters share a type, so a swap would still compile and bind the wrong view to a field.
      return new ConnectionFirstStepBinding((RelativeLayout) rootView, backgroundLayout, btnStart,
          btnManual, btnProvider, btnSendLog, btnBack, buttonReadQr, buttonTest, centerGuideline,
          constraintLayout1, header, initialSetup, inputIp, inputPuerto, ivFlecha, llConnError,
          llConnManual, llConnSuccess, llInfo, llOtherProvider, llPermInfo, llProvider, llQr,
          llSelectProvider, llSelectTypeConn, llSelectTypeConnInfo, llStep1, llSteps, loading, logo,
          rbProvider, rbQr, rlButtonTest, selectProviderBtnLabel, svStep1, tv1, tvAppVersion,
          tvNombre, txChoiseOpt, txSelectBtn, txSelectProviderLabel, rootContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
