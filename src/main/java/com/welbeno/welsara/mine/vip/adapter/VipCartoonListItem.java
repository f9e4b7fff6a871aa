/*
 * Shows one full-width row that hosts a horizontal nested list of the data in an
 * OposDozenDataResponse. bind looks up the row's RecyclerView. bindRecyclerView then does one of
 * three things: it hides the view when there is nothing to show, refreshes the items of an adapter
 * already attached, or on first use attaches a MyVipCartoonListAdapter with a horizontal
 * LinearLayoutManager and the spacing decoration. The decoration is built once per item and kept
 * in a field for later binds.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

public class VipCartoonListItem extends StatefulItem {
    private OposDozenDataResponse dataResponse;
    /**
     * Built lazily by addDecoration and reused on every later call for this item.
     */
    private VerticalItemDecoration decoration;

    public VipCartoonListItem(OposDozenDataResponse dataResponse) {
        this.dataResponse = dataResponse;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null) return;
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        bindRecyclerView(recyclerView);
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        // A null response or an empty data list collapses the view with GONE, so it takes no space
        // in the row.
        if (dataResponse == null || CollectionUtils.isListEmpty(dataResponse.data)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A recycled row already carries the adapter, so only the item list is swapped, and only
        // when the view's tag is not this same response object (reference comparison). The layout
        // manager and decorations are left as they are.
        if (recyclerView.getAdapter() instanceof MyVipCartoonListAdapter) {
            if (recyclerView.getTag() != dataResponse) {
                ((MyVipCartoonListAdapter) recyclerView.getAdapter()).setItems(dataResponse.data);
            }
            return;
        }
        MyVipCartoonListAdapter adapter = new MyVipCartoonListAdapter(recyclerView.getContext(), dataResponse.data);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        addDecoration(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void addDecoration(RecyclerView recyclerView) {
        // Existing decorations are cleared first so that attaching again does not stack spacing.
        RecyclerViewUtils.removeDecorations(recyclerView);
        if (decoration == null) {
            // Every position gets the same pair: twice the offset, then the offset. At a density
            // of 3, 7 dp is 21 px, giving {42, 21}.
            final int offset = DensityUtils.dp(7.0F);
            decoration = new VerticalItemDecoration.Builder(recyclerView.getContext())
                    .enableDivider()
                    .setDividerPadding(0)
                    .setItemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            return new int[]{offset * 2, offset};
                        }
                    })
                    .build();
        }
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public int getItemType() {
        return R.layout.layout_item_recyclerview;
    }
}
