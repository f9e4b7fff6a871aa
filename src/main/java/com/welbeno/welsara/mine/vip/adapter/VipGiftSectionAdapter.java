/*
 * Shows gift entries from the response as a horizontal list inside one multi-item cell. bind turns
 * off focus and nested scrolling, then bindGiftList takes over. It hides the list when data is
 * missing, or swaps items into an existing MyVipGiftAdapter. On the first bind it instead installs
 * the adapter, a horizontal layout manager and the edge-aware spacing decoration.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;

import com.cytatro.utils.DensityUtils;

public class VipGiftSectionAdapter extends DefaultMulItem {
    private OposDozenDataResponse dataResponse;
    private ItemDecoration decoration;
    /**
     * 10dp in pixels, returned by getTop.
     */
    private int padding;

    public VipGiftSectionAdapter(OposDozenDataResponse dataResponse) {
        this.dataResponse = dataResponse;
        padding = DensityUtils.dp2px(10.0F);
    }

    private void bindGiftList(RecyclerView recyclerView) {
        // A null response or empty data hides the list.
        if (dataResponse == null || CollectionUtils.isListEmpty(dataResponse.data)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getAdapter() instanceof MyVipGiftAdapter) {
            // Items are replaced whenever the view's tag is not this response object.
            if (recyclerView.getTag() != dataResponse) {
                ((MyVipGiftAdapter) recyclerView.getAdapter()).setItems(dataResponse.data);
            }
            return;
        }
        // First-setup path; the decoration is added only here, so later binds do not stack it.
        MyVipGiftAdapter adapter = new MyVipGiftAdapter(recyclerView.getContext(), dataResponse.data);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        applyLinearDecoration(recyclerView);
        recyclerView.setAdapter(adapter);
    }


    private void applyLinearDecoration(RecyclerView recyclerView) {
        RecyclerViewUtils.prepareRecyclerView(recyclerView);
        if (decoration == null) {
            int left = DensityUtils.dp2px(4.0F);
            int right = DensityUtils.dp2px(9.0F);
            // Rects are (left, top, right, bottom) and shared across calls: the first item gets
            // 9dp on its left, the last gets 4dp left and 9dp right, and the others get 4dp left.
            // With three items that is 9dp left; 4dp left; then 4dp left and 9dp right.
            final Rect firstRect = new Rect(right, 0, 0, 0);
            final Rect lastRect = new Rect(left, 0, right, 0);
            final Rect normalRect = new Rect(left, 0, 0, 0);
            decoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int itemPosition, RecyclerView parent) {
                    if (itemPosition == 0) {
                        return firstRect;
                    } else if (itemPosition > 0 && parent.getAdapter().getItemCount() - 1 == itemPosition) {
                        return lastRect;
                    } else {
                        return normalRect;
                    }
                }
            });
        }
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 关闭RecyclerView的焦点和内嵌滑动
     */
    private void disableScrolling(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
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
        // Runs on every bind, before filling, so recycled views also get it.
        disableScrolling(recyclerView);
        bindGiftList(recyclerView);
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
