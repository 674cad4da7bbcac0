/*
 * Ties the views of activity_home to typed fields. inflate builds the layout and passes the root
 * to bind. bind looks up each required id under that root in a fixed order and calls the private
 * constructor only when every lookup succeeds. The first missing id stops the lookups and is named
 * in a NullPointerException. After bind the fields never change, and getRoot returns the view bind
 * was given.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.features.view.CustomSwipeViewPager;

/**
 * Holds typed references to the views of activity_home. Every field is non-null because bind
 * refuses to build an instance when any lookup fails. Ids match the field names except
 * sliding_tabs (slidingTabs) and footer_custom (footerCustom).
 */
public final class ActivityHomeBinding {
  /**
   * The view handed to bind, kept as a RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnCancel;

  @NonNull
  public final ImageView btnCerrar;

  /**
   * bind needs the view with id btnHideMode to be a SwitchCompat; a view of another class under
   * that id fails the cast in bind rather than the null check.
   */
  @NonNull
  public final SwitchCompat btnHideMode;

  @NonNull
  public final CardView btnOk;

  @NonNull
  public final CardView btnUpdatePos;

  @NonNull
  public final ImageView buttonNavView;

  @NonNull
  public final FrameLayout flFunciones;

  /**
   * Typed only as View, so the view with id footer_custom may be of any class.
   */
  @NonNull
  public final View footerCustom;

  @NonNull
  public final ImageView imgNotifCenter;

  @NonNull
  public final ImageView ivAdditionalMainFunction;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivTracking;

  @NonNull
  public final ImageView ivTrackingDistance;

  @NonNull
  public final LinearLayout layoutTrackingOptions;

  @NonNull
  public final LinearLayout llAditionalMenuItems;

  @NonNull
  public final LinearLayout llComandos;

  @NonNull
  public final LinearLayout llConfig;

  @NonNull
  public final LinearLayout llMenuH;

  @NonNull
  public final LinearLayout llNotifCenter;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llServicioTecnico;

  @NonNull
  public final LinearLayout llTrackOptHide;

  /**
   * The id pager has to resolve to the app's CustomSwipeViewPager class for bind to succeed.
   */
  @NonNull
  public final CustomSwipeViewPager pager;

  @NonNull
  public final RelativeLayout rlTerms;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final TextView tvAditionalMainFunction;

  @NonNull
  public final TextView tvComandos;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvServicioTecnico;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpAdsBanners;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. Many parameters
   * share a type, so swapping two ImageView or LinearLayout arguments would still compile; the
   * order must match the call in bind.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnCancel,
      @NonNull ImageView btnCerrar,
      @NonNull SwitchCompat btnHideMode,
      @NonNull CardView btnOk,
      @NonNull CardView btnUpdatePos,
      @NonNull ImageView buttonNavView,
      @NonNull FrameLayout flFunciones,
      @NonNull View footerCustom,
      @NonNull ImageView imgNotifCenter,
      @NonNull ImageView ivAdditionalMainFunction,
      @NonNull ImageView ivBluetooth,
      @NonNull ImageView ivImage,
      @NonNull ImageView ivTracking,
      @NonNull ImageView ivTrackingDistance,
      @NonNull LinearLayout layoutTrackingOptions,
      @NonNull LinearLayout llAditionalMenuItems,
      @NonNull LinearLayout llComandos,
      @NonNull LinearLayout llConfig,
      @NonNull LinearLayout llMenuH,
      @NonNull LinearLayout llNotifCenter,
      @NonNull LinearLayout llProgress,
      @NonNull LinearLayout llServicioTecnico,
      @NonNull LinearLayout llTrackOptHide,
      @NonNull CustomSwipeViewPager pager,
      @NonNull RelativeLayout rlTerms,
      @NonNull TabLayout slidingTabs,
      @NonNull TextView tvAditionalMainFunction,
      @NonNull TextView tvComandos,
      @NonNull TextView tvLicense,
      @NonNull TextView tvName,
      @NonNull TextView tvServicioTecnico,
      @NonNull TextView tvTel,
      @NonNull TextView tvTitle,
      @NonNull ViewPager2 vpAdsBanners) {
    // Only stores references. The binding does not watch the view tree, so views replaced in the
    // layout later are not reflected here.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCerrar = btnCerrar;
    this.btnHideMode = btnHideMode;
    this.btnOk = btnOk;
    this.btnUpdatePos = btnUpdatePos;
    this.buttonNavView = buttonNavView;
    this.flFunciones = flFunciones;
    this.footerCustom = footerCustom;
    this.imgNotifCenter = imgNotifCenter;
    this.ivAdditionalMainFunction = ivAdditionalMainFunction;
    this.ivBluetooth = ivBluetooth;
    this.ivImage = ivImage;
    this.ivTracking = ivTracking;
    this.ivTrackingDistance = ivTrackingDistance;
    this.layoutTrackingOptions = layoutTrackingOptions;
    this.llAditionalMenuItems = llAditionalMenuItems;
    this.llComandos = llComandos;
    this.llConfig = llConfig;
    this.llMenuH = llMenuH;
    this.llNotifCenter = llNotifCenter;
    this.llProgress = llProgress;
    this.llServicioTecnico = llServicioTecnico;
    this.llTrackOptHide = llTrackOptHide;
    this.pager = pager;
    this.rlTerms = rlTerms;
    this.slidingTabs = slidingTabs;
    this.tvAditionalMainFunction = tvAditionalMainFunction;
    this.tvComandos = tvComandos;
    this.tvLicense = tvLicense;
    this.tvName = tvName;
    this.tvServicioTecnico = tvServicioTecnico;
    this.tvTel = tvTel;
    this.tvTitle = tvTitle;
    this.vpAdsBanners = vpAdsBanners;
  }

  /**
   * Returns the exact view given to bind, already cast to RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes then have no parent to build
   * LayoutParams from, so they are dropped.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so a given parent only supplies LayoutParams for the root.
    // Attaching is done by hand below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path through inflate ends in bind, so a layout that lacks a required id throws here as
    // well.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is read only after a break, to name the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw after it. The locals declared inside are out of scope there, so only id carries over.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches under the root, not the root itself. The generic result is cast
      // to CardView at this assignment, so a view of the wrong class throws ClassCastException
      // instead of breaking out.
      CardView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCerrar;
      ImageView btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.btnHideMode;
      SwitchCompat btnHideMode = ViewBindings.findChildViewById(rootView, id);
      if (btnHideMode == null) {
        break missingId;
      }

      // Lookups run in field order. If btnCancel, btnCerrar and btnHideMode are found but btnOk is
      // not, id holds R.id.btnOk at the break and the later ids are never tried.
      id = R.id.btnOk;
      CardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnUpdatePos;
      CardView btnUpdatePos = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePos == null) {
        break missingId;
      }

      id = R.id.buttonNavView;
      ImageView buttonNavView = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavView == null) {
        break missingId;
      }

      id = R.id.flFunciones;
      FrameLayout flFunciones = ViewBindings.findChildViewById(rootView, id);
      if (flFunciones == null) {
        break missingId;
      }

      // Kept as a plain View, so this lookup has no cast that can fail.
      id = R.id.footer_custom;
      View footerCustom = ViewBindings.findChildViewById(rootView, id);
      if (footerCustom == null) {
        break missingId;
      }

      id = R.id.imgNotifCenter;
      ImageView imgNotifCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgNotifCenter == null) {
        break missingId;
      }

      id = R.id.ivAdditionalMainFunction;
      ImageView ivAdditionalMainFunction = ViewBindings.findChildViewById(rootView, id);
      if (ivAdditionalMainFunction == null) {
        break missingId;
      }

      id = R.id.ivBluetooth;
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivTracking;
      ImageView ivTracking = ViewBindings.findChildViewById(rootView, id);
      if (ivTracking == null) {
        break missingId;
      }

      id = R.id.ivTrackingDistance;
      ImageView ivTrackingDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackingDistance == null) {
        break missingId;
      }

      id = R.id.layoutTrackingOptions;
      LinearLayout layoutTrackingOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackingOptions == null) {
        break missingId;
      }

      id = R.id.llAditionalMenuItems;
      LinearLayout llAditionalMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (llAditionalMenuItems == null) {
        break missingId;
      }

      id = R.id.llComandos;
      LinearLayout llComandos = ViewBindings.findChildViewById(rootView, id);
      if (llComandos == null) {
        break missingId;
      }

      id = R.id.llConfig;
      LinearLayout llConfig = ViewBindings.findChildViewById(rootView, id);
      if (llConfig == null) {
        break missingId;
      }

      id = R.id.llMenuH;
      LinearLayout llMenuH = ViewBindings.findChildViewById(rootView, id);
      if (llMenuH == null) {
        break missingId;
      }

      id = R.id.llNotifCenter;
      LinearLayout llNotifCenter = ViewBindings.findChildViewById(rootView, id);
      if (llNotifCenter == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.llServicioTecnico;
      LinearLayout llServicioTecnico = ViewBindings.findChildViewById(rootView, id);
      if (llServicioTecnico == null) {
        break missingId;
      }

      id = R.id.llTrackOptHide;
      LinearLayout llTrackOptHide = ViewBindings.findChildViewById(rootView, id);
      if (llTrackOptHide == null) {
        break missingId;
      }

      // The only lookup whose target is one of the app's own classes; a standard pager under this
      // id would fail the cast.
      id = R.id.pager;
      CustomSwipeViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rlTerms;
      RelativeLayout rlTerms = ViewBindings.findChildViewById(rootView, id);
      if (rlTerms == null) {
        break missingId;
      }

      // The view with id sliding_tabs has to be a material TabLayout.
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.tvAditionalMainFunction;
      TextView tvAditionalMainFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvAditionalMainFunction == null) {
        break missingId;
      }

      id = R.id.tvComandos;
      TextView tvComandos = ViewBindings.findChildViewById(rootView, id);
      if (tvComandos == null) {
        break missingId;
      }

      id = R.id.tvLicense;
      TextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvServicioTecnico;
      TextView tvServicioTecnico = ViewBindings.findChildViewById(rootView, id);
      if (tvServicioTecnico == null) {
        break missingId;
      }

      id = R.id.tvTel;
      TextView tvTel = ViewBindings.findChildViewById(rootView, id);
      if (tvTel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vpAdsBanners;
      ViewPager2 vpAdsBanners = ViewBindings.findChildViewById(rootView, id);
      if (vpAdsBanners == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root is cast to RelativeLayout here, so a
      // layout with a root of another class throws ClassCastException at this point even when
      // every child is present.
      return new ActivityHomeBinding((RelativeLayout) rootView, btnCancel, btnCerrar, btnHideMode, btnOk, btnUpdatePos, buttonNavView,
          flFunciones, footerCustom, imgNotifCenter, ivAdditionalMainFunction, ivBluetooth, ivImage,
          ivTracking, ivTrackingDistance, layoutTrackingOptions, llAditionalMenuItems, llComandos, llConfig,
          llMenuH, llNotifCenter, llProgress, llServicioTecnico, llTrackOptHide, pager,
          rlTerms, slidingTabs, tvAditionalMainFunction, tvComandos, tvLicense, tvName,
          tvServicioTecnico, tvTel, tvTitle, vpAdsBanners);
    }
    // getResourceName returns the full "package:id/name" form; for the btnOk case above it ends in
    // id/btnOk.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is named, so once it is added the next missing one, if any, shows
    // up on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
