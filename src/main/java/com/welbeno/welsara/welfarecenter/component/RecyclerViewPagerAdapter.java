/*
 * Serves the welfare center's tab pages and their tab labels from one list of slot entries. Each
 * page is a WelfareTabContentLayout bound to the entry at its position. Binding records which page
 * currently shows which slot name and tells the listener that this name needs loading; setTabData
 * later pushes the loaded list to the page registered under that name. The same entries feed
 * getPageTab and getPageSelectTab, which build red-dot tab labels and remember them by position so
 * clearRedPoint can hide the dot on both label variants.
 */
package com.welbeno.welsara.welfarecenter.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.mine.base.component.OperationRedDotHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerViewPagerAdapter extends CommonAdapter<XnOpOposInfo> implements PagerSlidingTabStrip.PageTabProvider {

    /**
     * Maps a slot name to the page layout currently bound to it, so loaded data reaches the right
     * page.
     */
    private HashMap<String, WelfareTabContentLayout> contentLayouts;
    /**
     * Normal and selected tab labels kept by position, so their red dots can be hidden later.
     */
    private SparseArray<RedPointTabItemView> tabViews;
    private SparseArray<RedPointTabItemView> selectTabViews;
    private HashMap<String, List<XnOpOposInfo>> tabDataMap;
    private PagerSlidingTabStrip2 tabStrip;
    private List<XnOpOposInfo> data;
    private TabActionListener listener;

    public RecyclerViewPagerAdapter(PagerSlidingTabStrip2 slidingTabStrip, Context context, List<XnOpOposInfo> data) {
        super(context, data);
        this.data = data;
        tabDataMap = new HashMap<>();
        contentLayouts = new HashMap<>();
        tabStrip = slidingTabStrip;
        tabViews = new SparseArray<>();
        selectTabViews = new SparseArray<>();
    }

    private void notifyTabLoad(String opsUniqueName) {
        if (listener != null) {
            listener.onTabLoad(opsUniqueName);
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, XnOpOposInfo item, int position) {
        WelfareTabContentLayout layout = (WelfareTabContentLayout) holder.itemView;
        XnOpOposInfo tabInfo = data.get(position);
        String opsUniqueName = tabInfo.getOposUniqueName();
        layout.setOpsUniqueName(opsUniqueName);
        layout.setOnRetryListener(new WelfareTabContentLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        // Pages are recycled, so the layout is first dropped from the name it showed before;
        // otherwise data for the old tab could land on this page.
        contentLayouts.values().remove(layout);
        // An entry with no name gets no load request and no mapping, so setTabData can never reach
        // its page.
        if (!TextUtils.isEmpty(opsUniqueName)) {
            notifyTabLoad(opsUniqueName);
            contentLayouts.put(opsUniqueName, layout);
        }
    }

    public void clearRedPoint(int position) {
        // Dots are hidden only when the helper reports it consumed one; a position with no built
        // label yields null, which hideRedPoint ignores.
        if (OperationRedDotHelper.consumeRedDot(tabStrip.getContext(),data.get(position))) {
            hideRedPoint(selectTabViews.get(position));
            hideRedPoint(tabViews.get(position));
        }
    }

    public void setTabData(String extra, List<XnOpOposInfo> responseData) {
        tabDataMap.put(extra, responseData);
        // A name with no page bound right now keeps its list only in tabDataMap.
        if (contentLayouts.containsKey(extra)) {
            contentLayouts.get(extra).setData(responseData);
        }
    }

    public void updateData(@NonNull List<XnOpOposInfo> subscribeItems) {
        // Compares references: passing the adapter's own list skips the copy but still refreshes.
        // An empty input clears only items, while data, which the tab label methods read, keeps
        // its previous entries.
        if (items != subscribeItems) {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (!subscribeItems.isEmpty()) {
                items.clear();
                data.clear();
                items.addAll(subscribeItems);
                data.addAll(subscribeItems);
            } else {
                items.clear();
            }
        }
        clearExtras();
        notifyDataSetChanged();
    }

    @Override
    public View getPageSelectTab(int position) {
        RedPointTabItemView tabView = (RedPointTabItemView) LayoutInflater.from(tabStrip.getContext())
                .inflate(R.layout.component_red_point_tab_item, null);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextColor(tabStrip.getSelectedTextColor());
        // A blank title falls back to the all-welfare string resource.
        tabView.setText(TextUtils.isEmpty(data.get(position).getTitle()) ? tabStrip.getResources().getString(R.string.all_welfare) : data.get(position).getTitle());
        tabView.setRedPointViewVisible(OperationRedDotHelper.hasNewRedDot(tabStrip.getContext(),data.get(position)));
        // Stores the label by position, replacing any label kept for that position before.
        selectTabViews.append(position, tabView);
        return tabView;
    }

    @Override
    public View getPageTab(int position) {
        RedPointTabItemView tabView = (RedPointTabItemView) LayoutInflater.from(tabStrip.getContext())
                .inflate(R.layout.component_red_point_tab_item, null);
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(TextUtils.isEmpty(data.get(position).getTitle()) ? tabStrip.getResources().getString(R.string.all_welfare) : data.get(position).getTitle());
        tabView.setRedPointViewVisible(OperationRedDotHelper.hasNewRedDot(tabStrip.getContext(),data.get(position)));
        tabViews.append(position, tabView);
        return tabView;
    }

    private void hideRedPoint(RedPointTabItemView tabView) {
        if (tabView != null) {
            tabView.setRedPointViewVisible(false);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_welfare_tab;
    }


    public void setTabActionListener(TabActionListener listener) {
        this.listener = listener;
    }


    public interface TabActionListener {
        void onTabLoad(String opsUniqueName);

        void onRetry();
    }
}
