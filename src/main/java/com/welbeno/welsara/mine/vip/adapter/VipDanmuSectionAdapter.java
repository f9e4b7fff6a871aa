/*
 * Lays out danmu style entries as a three-column grid in one multi-item cell. Each bind turns off
 * focus and nested scrolling on the cell's RecyclerView before bindDanmuList fills it.
 * bindDanmuList hides the list when it is empty, or swaps items into an existing
 * MyVipDanMuStyleAdapter. On the first bind it instead installs the adapter, the grid manager, the
 * spacing decoration and a click listener. A click reports the style with its position and opens
 * the danmu style web page.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;

import java.util.List;

import com.cytatro.adapter.OnItemClickListener;
import com.cytatro.utils.DensityUtils;
import config.UrlConstants;

public class VipDanmuSectionAdapter extends DefaultMulItem {
    private List<DanmuStyleInfo> danmuStyles;
    /**
     * Created once per item and reused.
     */
    private ItemDecoration decoration;


    public VipDanmuSectionAdapter(List<DanmuStyleInfo> danmuStyleInfoList) {
        danmuStyles = danmuStyleInfoList;
    }


    private void bindDanmuList(RecyclerView recyclerView) {
        // A null or empty style list hides the grid.
        if (CollectionUtils.isListEmpty(danmuStyles)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getAdapter() instanceof MyVipDanMuStyleAdapter) {
            // Items are swapped whenever the view's tag is not the current list object.
            if (recyclerView.getTag() != danmuStyles) {
                ((MyVipDanMuStyleAdapter) recyclerView.getAdapter()).setItems(danmuStyles);
            }
            return;
        }
        CommonAdapter<DanmuStyleInfo> danmuStyleAdapter = new MyVipDanMuStyleAdapter(recyclerView.getContext(), danmuStyles);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        applyGridDecoration(recyclerView);
        recyclerView.setAdapter(danmuStyleAdapter);
        // The listener is set only on first setup, so it stays with the adapter created here.
        danmuStyleAdapter.setOnItemClickListener(new OnItemClickListener<DanmuStyleInfo>() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, DanmuStyleInfo danmuStyleInfo, int position) {
                // Null entries are ignored, and the click is reported before the web page opens.
                if (danmuStyleInfo != null) {
                    ReportUtils.reportDanmuStyleClick("MyVip", danmuStyleInfo, position);
                    WebActivity.startActivity(convertView.getContext(), convertView, UrlConstants.DANMU_STYLE_URL);
                }
            }
        });
    }

    /**
     * 4dp left offset in pixels.
     */
    @Override
    public int getLeft() {
        return DensityUtils.dp2px(4.0F);
    }

    private void applyGridDecoration(RecyclerView recyclerView) {
        RecyclerViewUtils.prepareRecyclerView(recyclerView);
        // Rects are (left, top, right, bottom). Positions below 3 form the first grid row and get
        // 19dp above and below; later rows get it only below, so rows end up 19dp apart. Position
        // 2 gives (10, 19, 9, 19) dp and position 3 gives (10, 0, 9, 19) dp.
        if (decoration == null) {
            final int left = DensityUtils.dp2px(10.0F);
            final int right = DensityUtils.dp2px(9.0F);
            final int top = DensityUtils.dp2px(19.0F);
            decoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int itemPosition, RecyclerView parent) {
                    if (itemPosition < 3) {
                        return new Rect(left, top, right, top);
                    }
                    return new Rect(left, 0, right, top);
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
    public void bind(ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Runs on every bind, before the list is filled, so recycled views also have focus and
        // nested scrolling turned off.
        disableScrolling(recyclerView);
        bindDanmuList(recyclerView);
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_shadow_recyclerview;
    }
}
