/*
 * Adapter that shows a list of BannerItem entries, one row per item. Each row loads its item's
 * image with Glide, and a tapped row forwards its item to the onItemClick function given at
 * construction. onCreateViewHolder inflates a BannerItemBinding per row and onBindViewHolder fills
 * it. The row count follows the size of the held list, so changes to that list show only after the
 * adapter is notified.
 */
package app.items;

import app.binding.BannerItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvatro.android.smartpanicsNG.domain.BannerItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    /**
     * The list is held by reference, not copied, so getItemCount and onBindViewHolder see later
     * changes made through it.
     */
    private List<BannerItem> items;
    private final Function1<BannerItem, Unit> onItemClick;

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final BannerItemBinding binding;

        public ItemViewHolder(BannerItemBinding bannerItemBinding) {
            super(bannerItemBinding.getRootView());
            Intrinsics.checkNotNullParameter(bannerItemBinding, "binding");
            this.binding = bannerItemBinding;
        }

        public final BannerItemBinding getBinding() {
            return this.binding;
        }
    }

    public ItemAdapter(List<BannerItem> list, Function1<? super BannerItem, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.items = list;
        this.onItemClick = (Function1<BannerItem, Unit>) onItemClick;
    }

    /**
     * Target of each row's click listener; it passes the item captured at bind time to the
     * callback.
     */
    private static final void bindItemClick(ItemAdapter itemAdapter, BannerItem bannerItem, View view) {
        Intrinsics.checkNotNullParameter(itemAdapter, "this$0");
        Intrinsics.checkNotNullParameter(bannerItem, "$item");
        itemAdapter.onItemClick.invoke(bannerItem);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        BannerItemBinding binding = BannerItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            Lay…          false\n        )");
        return new ItemViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
        BannerItem bannerItem = this.items.get(position);
        // Glide ties the request to the image view's context and, on a recycled view, replaces the
        // earlier load for that view.
        Glide.with(itemViewHolder.getBinding().image.getContext()).load(bannerItem.getImage()).into(itemViewHolder.getBinding().image);
        // The listener is set again on every bind so that a recycled row reports its current item,
        // not the one it showed before.
        itemViewHolder.getBinding().getRootView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ItemAdapter.bindItemClick(ItemAdapter.this, bannerItem, view);
            }
        });
    }
}
