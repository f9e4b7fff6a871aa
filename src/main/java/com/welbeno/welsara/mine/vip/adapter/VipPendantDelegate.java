/*
 * Shows the user's pendants as a nested three-column grid inside one list item, and hides the grid
 * when the list is null or empty. The first bind on a RecyclerView creates the adapter, layout
 * manager, spacing decoration and click handler. Later binds reuse that adapter and only hand it
 * the list. Tapping any pendant reports the pendant with its position and opens the same pendant
 * page URL.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;

import java.util.List;

import config.UrlConstants;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

public class VipPendantDelegate extends DefaultMulItem {

    /**
     * Built once and cached, so the same instance is added whenever a fresh RecyclerView needs
     * setup.
     */
    private ItemDecoration decoration;
    private List<PendantBean> pendants;

    public VipPendantDelegate(List<PendantBean> pendants) {
        this.pendants = pendants;
    }

    /**
     * In the three-column grid positions 0 to 2 form the first row, so they get 16dp above and
     * below, while position 3 onward gets only the 16dp gap below.
     */
    private void addPendantDecoration(RecyclerView recyclerView) {
        RecyclerViewUtils.setupRecyclerView(recyclerView);
        if (decoration == null) {
            final int spacing = DensityUtils.dp2px(16);
            decoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int position, RecyclerView recyclerView) {
                    // the first row also gets spacing on top
                    if (position < 3) {
                        return new Rect(0, spacing, 0, spacing);
                    } else {
                        return new Rect(0, 0, 0, spacing);
                    }
                }
            });
        }
        recyclerView.addItemDecoration(decoration);
    }

    private void bindPendantList(RecyclerView recyclerView) {
        if (CollectionUtils.isListEmpty(pendants)) {
            recyclerView.setVisibility(View.GONE);
            return;
        } else if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // With an adapter already in place, the items are replaced only when the view's tag is not
        // this same list object.
        if (recyclerView.getAdapter() instanceof MyVipPendantAdapter) {
            if (recyclerView.getTag() != pendants) {
                MyVipPendantAdapter adapter = (MyVipPendantAdapter) recyclerView.getAdapter();
                adapter.setItems(pendants);
            }
        } else {
            // Setup runs only when no pendant adapter exists, so repeated binds never stack a
            // second decoration or listener.
            CommonAdapter<PendantBean> adapter = new MyVipPendantAdapter(recyclerView.getContext(), pendants);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
            addPendantDecoration(recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new OnItemClickListener<PendantBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, PendantBean item, int pos) {
                    if (item != null) {
                        ReportUtils.reportPendantClick("MyVip", item, pos);
                        // Every pendant opens the same URL; the item and position go only to the
                        // click report.
                        WebActivity.startActivity(view.getContext(), view, UrlConstants.PENDANT_ACTION_URL);
                    }
                }
            });
        }
    }

    /**
     * Keeps the nested list from taking focus or nested scrolling, leaving scrolling to the outer
     * list.
     */
    private void disableScroll(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recyclerView);
        disableScroll(recyclerView);
        bindPendantList(recyclerView);
    }

    @Override
    public int getLeft() {
        // The item is offset 4dp on the left and 10dp at the bottom.
        return DensityUtils.dp2px(4);
    }

    @Override
    public int getBottom() {
        return DensityUtils.dp2px(10);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_shadow_recyclerview;
    }
}
