/*
 * Adapter that lists location points, each row showing a time and a speed in Km/h, and reports a
 * tapped point's id as a String to the listener passed in. The number of rows comes from the count
 * given at construction, not from the list, and rows are read from the list by position. Whether a
 * row is drawn as selected depends on LocationMapFragment.Companion.getSelectedId() at bind time,
 * so a change of selection shows only once the affected rows are bound again.
 */
package app.location;

import app.binding.ItemLocationBinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.domain.LocationItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import map.LocationMapFragment;

public final class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    /**
     * Row count reported to RecyclerView. It must not exceed the list size, because position
     * indexes the list directly. With 10 items and a count of 4, only items 0 to 3 are shown.
     */
    private final int displayCount;
    private final Function1<String, Unit> itemSelectedListener;
    private final List<LocationItem> items;

    public LocationAdapter(List<LocationItem> list, int count, Function1<? super String, Unit> onItemSelected) {
        Intrinsics.checkNotNullParameter(list, "lista");
        Intrinsics.checkNotNullParameter(onItemSelected, "onItemSelected");
        this.items = list;
        this.displayCount = count;
        this.itemSelectedListener = (Function1<String, Unit>) onItemSelected;
    }

    /**
     * Converts the item id with String.valueOf before passing it on, so an id of 42 reaches the
     * listener as "42".
     */
    private static final void onItemClick(LocationAdapter locationAdapter, LocationItem locationItem, View view) {
        Intrinsics.checkNotNullParameter(locationAdapter, "this$0");
        Intrinsics.checkNotNullParameter(locationItem, "$item");
        locationAdapter.itemSelectedListener.invoke(String.valueOf(locationItem.getId()));
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemLocationBinding binding = ItemLocationBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new LocationViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.displayCount;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder locationViewHolder, int position) {
        Intrinsics.checkNotNullParameter(locationViewHolder, "holder");
        LocationItem locationItem = this.items.get(position);
        locationViewHolder.getTimeView().setText(locationItem.getFormattedTime());
        // The unit follows the value with no space in between.
        locationViewHolder.getSpeedView().setText(locationItem.getVelocidad() + "Km/h");
        CardView cardView = locationViewHolder.getCardView();
        // Selection is matched by string: the id is converted the same way as on click and
        // compared with Intrinsics.areEqual, so a null selected id simply matches no row.
        String itemId = String.valueOf(locationItem.getId());
        LocationMapFragment.Companion companion = LocationMapFragment.Companion;
        // The selected point is drawn black and highlighted, the others red
        cardView.setCardBackgroundColor((Intrinsics.areEqual(itemId, companion.getSelectedId()) ? Color.BLACK : Color.RED));
        LinearLayout locationLayout = locationViewHolder.getLocationLayout();
        // Starts as null so that a non-selected row clears any highlight drawable left on a
        // recycled view.
        Drawable drawable = null;
        // Uses the same comparison as the card colour, so the colour and the background agree for
        // each row.
        if (Intrinsics.areEqual(String.valueOf(locationItem.getId()), companion.getSelectedId())) {
            drawable = locationViewHolder.getLocationLayout().getContext().getDrawable(R.drawable.background_item_location);
        }
        locationLayout.setBackgroundDrawable(drawable);
        // Set again on every bind so that a recycled row reports the item it now shows.
        locationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                LocationAdapter.onItemClick(LocationAdapter.this, locationItem, view);
            }
        });
    }

    /**
     * Caches the row's views from ItemLocationBinding once per holder, so binding a row does no
     * view lookups.
     */
    public final class LocationViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final LinearLayout locationLayout;
        private final TextView speedView;
        private final TextView timeView;
        private final View view1;
        private final View view2;

        public LocationViewHolder(ItemLocationBinding itemLocationBinding) {
            super(itemLocationBinding.getRootView());
            Intrinsics.checkNotNullParameter(itemLocationBinding, "binding");
            Intrinsics.checkNotNullExpressionValue(itemLocationBinding.tvHora, "binding.tvHora");
            this.timeView = itemLocationBinding.tvHora;
            Intrinsics.checkNotNullExpressionValue(itemLocationBinding.tvVelocidad, "binding.tvVelocidad");
            this.speedView = itemLocationBinding.tvVelocidad;
            Intrinsics.checkNotNullExpressionValue(itemLocationBinding.view1, "binding.view1");
            this.view1 = itemLocationBinding.view1;
            Intrinsics.checkNotNullExpressionValue(itemLocationBinding.view2, "binding.view2");
            this.view2 = itemLocationBinding.view2;
            Intrinsics.checkNotNullExpressionValue(itemLocationBinding.cvPunto, "binding.cvPunto");
            this.cardView = itemLocationBinding.cvPunto;
            Intrinsics.checkNotNullExpressionValue(itemLocationBinding.llItemLocation, "binding.llItemLocation");
            this.locationLayout = itemLocationBinding.llItemLocation;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final LinearLayout getLocationLayout() {
            return this.locationLayout;
        }

        public final TextView getSpeedView() {
            return this.speedView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }
    }
}
