/*
 * Shows VIP privilege operation items in one list item: a big set in a three-column grid, a small
 * set in a horizontal row, and a more link. Each set is hidden when its response or its data list
 * is missing or empty. Both sets are fixed at construction. Each RecyclerView is configured on its
 * first bind and later only receives new items. Both lists share one lazily created click listener
 * that records the position, reports the click and opens the item's action in a web page.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import config.UrlConstants;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

public class VipPrivilegeDelegate extends DefaultMulItem implements View.OnClickListener {

    private OnItemClickListener<XnOpOposInfo> clickListener;
    /**
     * Given only through the constructor, so new data needs a new delegate.
     */
    private OposDozenDataResponse bigData;
    private OposDozenDataResponse smallData;

    public VipPrivilegeDelegate(OposDozenDataResponse bigData, OposDozenDataResponse smallData) {
        this.bigData = bigData;
        this.smallData = smallData;
    }

    /**
     * The small row uses a horizontal linear layout with a transparent divider decoration whose
     * margin provider returns 11dp and 20dp for every position, and showLastDivider adds the
     * decoration after the last item too.
     */
    private void bindSmallPrivileges(ViewHolder viewHolder) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recyclerViewSmall);
        if (smallData == null || CollectionUtils.isListEmpty(smallData.data)) {
            recyclerView.setVisibility(View.GONE);
            return;
        } else if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getAdapter() instanceof MyVipPrivilegeAdapter) {
            // With an adapter already in place, the items are replaced only when the view's tag is
            // not this same response object.
            if (recyclerView.getTag() != smallData) {
                MyVipPrivilegeAdapter adapter = (MyVipPrivilegeAdapter) recyclerView.getAdapter();
                adapter.setItems(smallData.data);
            }
        } else {
            // Reached only when no privilege adapter exists yet, so scrolling, layout, decoration
            // and listener are set up once per RecyclerView.
            disableScroll(recyclerView);
            CommonAdapter<XnOpOposInfo> adapter = new MyVipPrivilegeAdapter(viewHolder.getActivity(), smallData.data);
            recyclerView.setLayoutManager(new LinearLayoutManager(viewHolder.getActivity(), RecyclerView.HORIZONTAL, false));
            final int spacingH = DensityUtils.dp2px(11);
            final int spacingV = DensityUtils.dp2px(20);
            recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(viewHolder.getActivity()).color(0).showLastDivider().marginProvider((position, parent) -> new int[]{spacingH, spacingV}).build());
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(getItemClickListener());
        }
    }

    /**
     * The big grid pads each cell 10dp left and right, so neighbouring cells end up 20dp apart.
     */
    private void bindBigPrivileges(ViewHolder viewHolder) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recyclerViewBig);
        if (bigData == null || CollectionUtils.isListEmpty(bigData.data)) {
            recyclerView.setVisibility(View.GONE);
            return;
        } else if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getAdapter() instanceof MyVipTopPrivilegeAdapter) {
            if (recyclerView.getTag() != bigData) {
                MyVipTopPrivilegeAdapter adapter = (MyVipTopPrivilegeAdapter) recyclerView.getAdapter();
                adapter.setItems(bigData.data);
            }
        } else {
            disableScroll(recyclerView);
            CommonAdapter<XnOpOposInfo> adapter = new MyVipTopPrivilegeAdapter(viewHolder.getActivity(), bigData.data);
            recyclerView.setLayoutManager(new GridLayoutManager(viewHolder.getActivity(), 3));
            int spacing = DensityUtils.dp2px(10);
            // A single Rect is returned for every position because the offsets don't vary.
            final Rect rect = new Rect(spacing, 0, spacing, 0);
            recyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int position, RecyclerView recyclerView) {
                    return rect;
                }
            }));
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(getItemClickListener());
        }
    }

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
        // The more link is rewired on every bind because the holder may be recycled.
        viewHolder.getView(R.id.more).setOnClickListener(this);
        // The big grid is bound before the small row, and each is shown or hidden on its own.
        bindBigPrivileges(viewHolder);
        bindSmallPrivileges(viewHolder);
    }

    /**
     * Created on first use and shared by both adapters, so both lists report and navigate the same
     * way.
     */
    public OnItemClickListener<XnOpOposInfo> getItemClickListener() {
        if (clickListener == null) {
            clickListener = new OnItemClickListener<XnOpOposInfo>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, XnOpOposInfo s, int position) {
                    if (s != null) {
                        // The clicked position is written onto the item before reporting, so the
                        // report carries it.
                        s.setPosition(position);
                        ReportUtils.reportPrivilegeClick("MyVip", s);
                        WebActivity.startActivity(view.getContext(), view, s.getMgOperationVO().getOpActionInfo());
                    }
                }
            };
        }
        return clickListener;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                // The report uses fixed labels for the more link.
                ReportUtils.reportLinkClick("MyVip", "更多特权", "会员专享特权", "会员-会员专享特权", "会员专享特权");
                openMorePrivileges(view.getContext());
                break;
            default:
                break;
        }
    }

    private void openMorePrivileges(Context context) {
        // Opens the more-privileges page with no source view.
        WebActivity.startActivity(context, null, UrlConstants.MORE_PRIVILEGES_URL);
    }

    @Override
    public int getItemType() {
        return R.layout.layout_my_vip_page_privilege;
    }
}
