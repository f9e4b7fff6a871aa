/*
 * Shows the response's items as a horizontal list inside one multi-item cell. bind passes the
 * cell's RecyclerView to bindCartoonList, which hides it when there is no data. Otherwise it
 * reuses an existing MyVipCartoonListAdapter by swapping in new items. On the first bind it
 * instead installs the adapter, a horizontal layout manager and the spacing decoration.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

public class VipCartoonSectionAdapter extends DefaultMulItem {
    private OposDozenDataResponse dataResponse;
    /**
     * 10dp in pixels, returned by getTop.
     */
    private int padding;
    /**
     * Built on first use and reused for every RecyclerView this item sets up.
     */
    private VerticalItemDecoration decoration;

    public VipCartoonSectionAdapter(OposDozenDataResponse dataResponse) {
        this.dataResponse = dataResponse;
        padding = DensityUtils.dp2px(10.0F);
    }

    private void bindCartoonList(RecyclerView recyclerView) {
        // A null response or empty data hides the list, so a recycled cell does not show old
        // items.
        if (dataResponse == null || CollectionUtils.isListEmpty(dataResponse.data)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getAdapter() instanceof MyVipCartoonListAdapter) {
            // Items are replaced whenever the view's tag is not this response object.
            if (recyclerView.getTag() != dataResponse) {
                ((MyVipCartoonListAdapter) recyclerView.getAdapter()).setItems(dataResponse.data);
            }
            return;
        }
        // First-setup path only; the decoration is added here and not on later binds, so it is not
        // stacked on the same view.
        MyVipCartoonListAdapter myVipCartoonListAdapter = new MyVipCartoonListAdapter(recyclerView.getContext(), dataResponse.data);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        applyDecoration(recyclerView);
        recyclerView.setAdapter(myVipCartoonListAdapter);
    }

    private void applyDecoration(RecyclerView recyclerView) {
        RecyclerViewUtils.prepareRecyclerView(recyclerView);
        if (decoration == null) {
            final int spacing = DensityUtils.dp2px(7.0F);
            // A transparent decoration (color 0) that only spaces items; the provider gives every
            // position the same pair, 14dp and 7dp, which is twice and once the 7dp spacing.
            decoration = new VerticalItemDecoration.Builder(recyclerView.getContext())
                    .showLastDivider()
                    .color(0)
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] offsetsAt(int position, RecyclerView parent) {
                            return new int[]{spacing * 2, spacing};
                        }
                    })
                    .build();
        }
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public int getTop() {
        return padding;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        bindCartoonList(recyclerView);
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_item_recyclerview;
    }
}
