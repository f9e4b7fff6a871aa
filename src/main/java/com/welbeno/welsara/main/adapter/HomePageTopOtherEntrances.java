/*
 * Shows a horizontal row of operation entrance images at the top of the home page. It fetches them
 * by screen name, lays them out, reports their exposure and clicks, and opens the chosen entrance
 * in a web page. setScreen_name must be called before loadData, since the request and the page
 * name stamped on each item both read screenName. The response path runs from loadData to
 * handleResponse to updateEntrances. updateEntrances hands the list to
 * HomePageTopOtherEntrancesAdapter and resizes the list view. It also stamps each item's position
 * and page name before the reports go out.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import com.cytatro.adapter.OnItemClickListener;
import results.DataResult;

/**
 * Description : 主页顶部其他入口导流组件
 */

public class HomePageTopOtherEntrances extends RelativeLayout {
    /**
     * The fixed 30dp row height is given both to the adapter, for its item height and its width
     * calculation, and to the list view's layout params.
     */
    private int entranceHeight = com.cytatro.utils.DensityUtils.dpToPx(30.0F);
    private String screenName;
    /**
     * 顶部导流入口 viewGroup
     */
    private View rootView;

    private NestRecyclerView recyclerView;
    private HomePageTopOtherEntrancesAdapter adapter;

    public HomePageTopOtherEntrances(Context context) {
        this(context, null);
    }

    public HomePageTopOtherEntrances(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTopOtherEntrances(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout straight into this RelativeLayout,
        // so rootView is the container that setupRecyclerView searches.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_home_page_top_other_entrance, this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_other_entrance);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new HomePageTopOtherEntrancesAdapter(getContext());
        adapter.setItemHeight(entranceHeight);
        recyclerView.setAdapter(adapter);
        int rightMargin = com.cytatro.utils.DensityUtils.dpToPx(10.0F);
        int leftMargin = com.cytatro.utils.DensityUtils.dpToPx(14.0F);
        // The decoration draws in color 0 and also decorates the last item. Its second offset is
        // 14dp when the adapter holds three or fewer items and 10dp otherwise, matching the
        // centered layout used for short lists.
        VerticalItemDecoration itemDecoration = new VerticalItemDecoration.Builder(getContext()).color(0)
                .showLastDivider().marginProvider(new FlexibleItemDecoration.MarginProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{leftMargin, adapter.getItemCount() <= 3 ? leftMargin : rightMargin};
                    }
                }).build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, Object item, int position) {
                // The position is written onto the item before any report, so the two XnOp reports
                // and the trace report all carry the tapped index. Only after the reports is the
                // web page opened with the item's action info.
                if (!(item instanceof XnOpOposInfo)) return;
                XnOpOposInfo opposInfo = (XnOpOposInfo) item;
                opposInfo.setPosition(position);
                XnOpReportHelper.reportReportEventOPos(opposInfo, 1);
                XnOpReportHelper.reportOpsClickContent(opposInfo);
                TraceReportHelper.reportOperationClick(opposInfo);
                WebActivity.startActivity(getContext(), v, opposInfo.getMgOperationVO().getOpActionInfo());
            }
        });

    }

    /**
     * 请求数据
     */
    public void loadData() {
        // The request is tagged "HomePageOtherEntrances"; the result comes back through
        // handleResponse.
        OposDataManager.getInstance().loadOposData(getScreen_name(), comicaResultT -> handleResponse(comicaResultT)
                , new String[]{"HomePageOtherEntrances"});
    }

    private void handleResponse(DataResult comicaResultT) {
        if (comicaResultT == null) return;
        // Only the first element of the response list is used, cast to OposDozenDataResponse, and
        // its data list becomes the entrance list. A null result, an empty list or a null first
        // element leaves the current entrances unchanged.
        if (!CollectionUtils.isListNotEmpty((List) comicaResultT.getData())
                || ((List) comicaResultT.getData()).get(0) == null)
            return;
        List<XnOpOposInfo> data = ((OposDozenDataResponse) ((List) comicaResultT.getData()).get(0)).data;
        updateEntrances(data);
    }

    private void updateEntrances(List<XnOpOposInfo> list) {
        // An empty or null list returns here. Nothing is cleared, hidden or reported, so the
        // previous entrances stay on screen.
        if (adapter == null || CollectionUtils.isListEmpty(list)) return;
        // When checkDataListContent returns true for the incoming list against the adapter's
        // current items, the method returns before rebinding or sending any exposure reports.
        if (XnOpOposInfo.checkDataListContent(list, adapter.getItems())) return;
        if (CollectionUtils.isListNotEmpty(list)) {
            // setItems runs before updateRecyclerLayout, so the adapter works out the item width
            // from the same list size that decides the layout.
            adapter.setItems(list);
            updateRecyclerLayout(list);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            adapter.setItems(new ArrayList<>());
        }
        // Each item is given its index, the page name and the show type "banner" before the
        // exposure reports that read them. The index counts from 0, so three items are reported at
        // positions 0, 1 and 2.
        int position = 0;
        for (XnOpOposInfo opposInfo : list) {
            opposInfo.setPageName(screenName);
            opposInfo.setPosition(position);
            opposInfo.setPromotionShowType("banner");
            TraceReportHelper.reportOperationExposure(opposInfo);
            XnOpReportHelper.reportReportEventOPos(opposInfo, 0);
            XnOpReportHelper.reportOpsShow(opposInfo);
            position++;
        }
    }

    private void updateRecyclerLayout(List<XnOpOposInfo> list) {
        int size = list.size();
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = entranceHeight;

        // With three or fewer items, the list wraps its content and is centered in the parent.
        // With four or more it fills the width and is centered only vertically. Each branch
        // removes the rule that the other branch adds, because the same params object is reused
        // across updates.
        if (size <= 3) {
            layoutParams.removeRule(CENTER_VERTICAL);
            layoutParams.addRule(CENTER_IN_PARENT);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.addRule(CENTER_VERTICAL);
            layoutParams.removeRule(CENTER_IN_PARENT);
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }
        recyclerView.setLayoutParams(layoutParams);
    }


    public String getScreen_name() {
        return screenName;
    }

    public void setScreen_name(String scren_name) {
        this.screenName = scren_name;
    }
}
