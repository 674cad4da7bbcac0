/*
 * Gives typed references to the views of the R.layout.fragment_location screen under a
 * RelativeLayout root: a map area, a list of positions, date fields, a radio-button filter group,
 * several icon buttons, a loading overlay and an empty-state label. inflate builds the tree and
 * passes its root to bind. bind resolves the IDs one after another, fails fast on the first absent
 * one and then builds the instance through the private constructor. One field, view2, is not
 * looked up at all but is the root itself, so it always refers to the same object as rootView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renvatro.android.Malvinas.R;

public final class LocationFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with ID R.id.btnCerrar, not from an ID matching the field name, so a
   * rename in the layout must change that lookup and leave this field alone.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CardView cvAceptarEntreFechas;

  @NonNull
  public final CardView cvContentMap;

  @NonNull
  public final CardView cvListPosiciones;

  /**
   * Filled from R.id.date_from; dateTo is filled the same way from R.id.date_to. Both are plain
   * TextViews, and this class sets no text on them.
   */
  @NonNull
  public final TextView dateFrom;

  @NonNull
  public final TextView dateTo;

  /**
   * A CardView found under R.id.fra_mov_lay_bar_filter. Its fields and the related fraMovLayMain
   * and fragUbiTxtFilter keep the camel-case form of the underscored IDs.
   */
  @NonNull
  public final CardView fraMovLayBarFilter;

  @NonNull
  public final RelativeLayout fraMovLayMain;

  @NonNull
  public final TextView fragUbiTxtFilter;

  @NonNull
  public final ImageView imagetrans;

  @NonNull
  public final ImageView ivActualizarUbicacion;

  @NonNull
  public final ImageView ivFiltro;

  @NonNull
  public final ImageView ivSatelite;

  @NonNull
  public final ImageView ivStreetView;

  @NonNull
  public final ImageView ivUbicacionPropia;

  /**
   * A LinearLayout despite the label-like name. Callers that show or hide it act on the whole
   * container, and tvNoLocations is the text view they reach separately.
   */
  @NonNull
  public final LinearLayout labelNoLocations;

  @NonNull
  public final LinearLayout llEntreFechas;

  @NonNull
  public final LinearLayout llFiltroLista;

  @NonNull
  public final LinearLayout llIvFilters;

  @NonNull
  public final LinearLayout llToolbar;

  /**
   * A RelativeLayout found under R.id.loading. It is distinct from pbActualizandoUbicacion, which
   * is a separate ProgressBar with its own ID.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final ProgressBar pbActualizandoUbicacion;

  /**
   * This is the first of seven AppCompatRadioButton fields. Each one is looked up on its own by
   * ID, so a caller can reach a button directly without going through rgFiltro.
   */
  @NonNull
  public final AppCompatRadioButton rbEntreFechas;

  @NonNull
  public final AppCompatRadioButton rbUltimaHora;

  @NonNull
  public final AppCompatRadioButton rbUltimaPos;

  @NonNull
  public final AppCompatRadioButton rbUltimas10Horas;

  @NonNull
  public final AppCompatRadioButton rbUltimo30Pos;

  @NonNull
  public final AppCompatRadioButton rbUltimoDia;

  @NonNull
  public final AppCompatRadioButton rbUltimos10Min;

  /**
   * The RadioGroup found under R.id.rgFiltro. Its checked state is read or set by callers; this
   * class does nothing beyond holding the reference.
   */
  @NonNull
  public final RadioGroup rgFiltro;

  @NonNull
  public final RelativeLayout rlContentMap;

  /**
   * Only the RecyclerView reference is held; its adapter and layout manager are not set by this
   * class.
   */
  @NonNull
  public final RecyclerView rvListaPosiciones;

  @NonNull
  public final TextView tvNoLocations;

  @NonNull
  public final TextView tvTitle;

  /**
   * Not a child view: bind assigns the root cast to RelativeLayout, so view2 == rootView for every
   * instance.
   */
  @NonNull
  public final RelativeLayout view2;

  /**
   * Typed as plain View, so any view class under R.id.view satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Private, with thirty-seven parameters in the same order as the fields. Reordering a parameter
   * means changing the single call in bind to match.
   */
  private LocationFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull CardView cvAceptarEntreFechas, @NonNull CardView cvContentMap,
      @NonNull CardView cvListPosiciones, @NonNull TextView dateFrom, @NonNull TextView dateTo,
      @NonNull CardView fraMovLayBarFilter, @NonNull RelativeLayout fraMovLayMain,
      @NonNull TextView fragUbiTxtFilter, @NonNull ImageView imagetrans,
      @NonNull ImageView ivActualizarUbicacion, @NonNull ImageView ivFiltro,
      @NonNull ImageView ivSatelite, @NonNull ImageView ivStreetView,
      @NonNull ImageView ivUbicacionPropia, @NonNull LinearLayout labelNoLocations,
      @NonNull LinearLayout llEntreFechas, @NonNull LinearLayout llFiltroLista,
      @NonNull LinearLayout llIvFilters, @NonNull LinearLayout llToolbar,
      @NonNull RelativeLayout loading, @NonNull ProgressBar pbActualizandoUbicacion,
      @NonNull AppCompatRadioButton rbEntreFechas, @NonNull AppCompatRadioButton rbUltimaHora,
      @NonNull AppCompatRadioButton rbUltimaPos, @NonNull AppCompatRadioButton rbUltimas10Horas,
      @NonNull AppCompatRadioButton rbUltimo30Pos, @NonNull AppCompatRadioButton rbUltimoDia,
      @NonNull AppCompatRadioButton rbUltimos10Min, @NonNull RadioGroup rgFiltro,
      @NonNull RelativeLayout rlContentMap, @NonNull RecyclerView rvListaPosiciones,
      @NonNull TextView tvNoLocations, @NonNull TextView tvTitle, @NonNull RelativeLayout view2,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cvAceptarEntreFechas = cvAceptarEntreFechas;
    this.cvContentMap = cvContentMap;
    this.cvListPosiciones = cvListPosiciones;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.fraMovLayBarFilter = fraMovLayBarFilter;
    this.fraMovLayMain = fraMovLayMain;
    this.fragUbiTxtFilter = fragUbiTxtFilter;
    this.imagetrans = imagetrans;
    this.ivActualizarUbicacion = ivActualizarUbicacion;
    this.ivFiltro = ivFiltro;
    this.ivSatelite = ivSatelite;
    this.ivStreetView = ivStreetView;
    this.ivUbicacionPropia = ivUbicacionPropia;
    this.labelNoLocations = labelNoLocations;
    this.llEntreFechas = llEntreFechas;
    this.llFiltroLista = llFiltroLista;
    this.llIvFilters = llIvFilters;
    this.llToolbar = llToolbar;
    this.loading = loading;
    this.pbActualizandoUbicacion = pbActualizandoUbicacion;
    this.rbEntreFechas = rbEntreFechas;
    this.rbUltimaHora = rbUltimaHora;
    this.rbUltimaPos = rbUltimaPos;
    this.rbUltimas10Horas = rbUltimas10Horas;
    this.rbUltimo30Pos = rbUltimo30Pos;
    this.rbUltimoDia = rbUltimoDia;
    this.rbUltimos10Min = rbUltimos10Min;
    this.rgFiltro = rgFiltro;
    this.rlContentMap = rlContentMap;
    this.rvListaPosiciones = rvListaPosiciones;
    this.tvNoLocations = tvNoLocations;
    this.tvTitle = tvTitle;
    this.view2 = view2;
    this.view = view;
  }

  /**
   * Returns the same RelativeLayout that view2 also holds.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done solely by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      // parent is dereferenced when attachToParent is true, so a caller passing true must also
      // pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after this block, with id still set to the ID that was
    // not found.
    missingId: {
      id = R.id.btnCerrar;
      // findChildViewById returns null when no descendant has the ID. The generic result takes its
      // type from the assignment, so a view of another class under this ID throws
      // ClassCastException.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cvAceptarEntreFechas;
      CardView cvAceptarEntreFechas = ViewBindings.findChildViewById(rootView, id);
      if (cvAceptarEntreFechas == null) {
        break missingId;
      }

      id = R.id.cvContentMap;
      CardView cvContentMap = ViewBindings.findChildViewById(rootView, id);
      if (cvContentMap == null) {
        break missingId;
      }

      id = R.id.cvListPosiciones;
      CardView cvListPosiciones = ViewBindings.findChildViewById(rootView, id);
      if (cvListPosiciones == null) {
        break missingId;
      }

      id = R.id.date_from;
      TextView dateFrom = ViewBindings.findChildViewById(rootView, id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.date_to;
      TextView dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.fra_mov_lay_bar_filter;
      CardView fraMovLayBarFilter = ViewBindings.findChildViewById(rootView, id);
      if (fraMovLayBarFilter == null) {
        break missingId;
      }

      id = R.id.fra_mov_lay_main;
      RelativeLayout fraMovLayMain = ViewBindings.findChildViewById(rootView, id);
      if (fraMovLayMain == null) {
        break missingId;
      }

      id = R.id.frag_ubi_txt_filter;
      TextView fragUbiTxtFilter = ViewBindings.findChildViewById(rootView, id);
      if (fragUbiTxtFilter == null) {
        break missingId;
      }

      id = R.id.imagetrans;
      ImageView imagetrans = ViewBindings.findChildViewById(rootView, id);
      if (imagetrans == null) {
        break missingId;
      }

      // The lookups follow the field order, so when several views are absent the first one in this
      // sequence is the one reported.
      id = R.id.ivActualizarUbicacion;
      ImageView ivActualizarUbicacion = ViewBindings.findChildViewById(rootView, id);
      if (ivActualizarUbicacion == null) {
        break missingId;
      }

      id = R.id.ivFiltro;
      ImageView ivFiltro = ViewBindings.findChildViewById(rootView, id);
      if (ivFiltro == null) {
        break missingId;
      }

      id = R.id.ivSatelite;
      ImageView ivSatelite = ViewBindings.findChildViewById(rootView, id);
      if (ivSatelite == null) {
        break missingId;
      }

      id = R.id.ivStreetView;
      ImageView ivStreetView = ViewBindings.findChildViewById(rootView, id);
      if (ivStreetView == null) {
        break missingId;
      }

      id = R.id.ivUbicacionPropia;
      ImageView ivUbicacionPropia = ViewBindings.findChildViewById(rootView, id);
      if (ivUbicacionPropia == null) {
        break missingId;
      }

      id = R.id.labelNoLocations;
      LinearLayout labelNoLocations = ViewBindings.findChildViewById(rootView, id);
      if (labelNoLocations == null) {
        break missingId;
      }

      id = R.id.llEntreFechas;
      LinearLayout llEntreFechas = ViewBindings.findChildViewById(rootView, id);
      if (llEntreFechas == null) {
        break missingId;
      }

      id = R.id.llFiltroLista;
      LinearLayout llFiltroLista = ViewBindings.findChildViewById(rootView, id);
      if (llFiltroLista == null) {
        break missingId;
      }

      id = R.id.llIvFilters;
      LinearLayout llIvFilters = ViewBindings.findChildViewById(rootView, id);
      if (llIvFilters == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pbActualizandoUbicacion;
      ProgressBar pbActualizandoUbicacion = ViewBindings.findChildViewById(rootView, id);
      if (pbActualizandoUbicacion == null) {
        break missingId;
      }

      id = R.id.rbEntreFechas;
      AppCompatRadioButton rbEntreFechas = ViewBindings.findChildViewById(rootView, id);
      if (rbEntreFechas == null) {
        break missingId;
      }

      id = R.id.rbUltimaHora;
      AppCompatRadioButton rbUltimaHora = ViewBindings.findChildViewById(rootView, id);
      if (rbUltimaHora == null) {
        break missingId;
      }

      id = R.id.rbUltimaPos;
      AppCompatRadioButton rbUltimaPos = ViewBindings.findChildViewById(rootView, id);
      if (rbUltimaPos == null) {
        break missingId;
      }

      id = R.id.rbUltimas10Horas;
      AppCompatRadioButton rbUltimas10Horas = ViewBindings.findChildViewById(rootView, id);
      if (rbUltimas10Horas == null) {
        break missingId;
      }

      id = R.id.rbUltimo30Pos;
      AppCompatRadioButton rbUltimo30Pos = ViewBindings.findChildViewById(rootView, id);
      if (rbUltimo30Pos == null) {
        break missingId;
      }

      id = R.id.rbUltimoDia;
      AppCompatRadioButton rbUltimoDia = ViewBindings.findChildViewById(rootView, id);
      if (rbUltimoDia == null) {
        break missingId;
      }

      id = R.id.rbUltimos10Min;
      AppCompatRadioButton rbUltimos10Min = ViewBindings.findChildViewById(rootView, id);
      if (rbUltimos10Min == null) {
        break missingId;
      }

      // RadioGroup and its buttons are checked independently; finding the group does not prove its
      // buttons exist, and each button has its own check above.
      id = R.id.rgFiltro;
      RadioGroup rgFiltro = ViewBindings.findChildViewById(rootView, id);
      if (rgFiltro == null) {
        break missingId;
      }

      id = R.id.rlContentMap;
      RelativeLayout rlContentMap = ViewBindings.findChildViewById(rootView, id);
      if (rlContentMap == null) {
        break missingId;
      }

      id = R.id.rvListaPosiciones;
      RecyclerView rvListaPosiciones = ViewBindings.findChildViewById(rootView, id);
      if (rvListaPosiciones == null) {
        break missingId;
      }

      id = R.id.tvNoLocations;
      TextView tvNoLocations = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLocations == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root without a lookup. This line throws ClassCastException if the root is not a
      // RelativeLayout, before R.id.view is checked.
      RelativeLayout view2 = (RelativeLayout) rootView;

      // id is set again after the cast because the cast did not assign it; without this, a missing
      // view here would be reported under R.id.tvTitle.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a non-null view, so none of the arguments is
      // null.
      return new LocationFragmentBinding((RelativeLayout) rootView, btnClose, cvAceptarEntreFechas,
          cvContentMap, cvListPosiciones, dateFrom, dateTo, fraMovLayBarFilter, fraMovLayMain,
          fragUbiTxtFilter, imagetrans, ivActualizarUbicacion, ivFiltro, ivSatelite, ivStreetView,
          ivUbicacionPropia, labelNoLocations, llEntreFechas, llFiltroLista, llIvFilters, llToolbar,
          loading, pbActualizandoUbicacion, rbEntreFechas, rbUltimaHora, rbUltimaPos,
          rbUltimas10Horas, rbUltimo30Pos, rbUltimoDia, rbUltimos10Min, rgFiltro, rlContentMap,
          rvListaPosiciones, tvNoLocations, tvTitle, view2, view);
    }
    // For example, if every lookup through R.id.loading succeeds and R.id.pbActualizandoUbicacion
    // does not, the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
