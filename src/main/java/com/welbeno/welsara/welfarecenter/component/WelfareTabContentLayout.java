/*
 * One tab page of the welfare center: a recycler list of operation slots with a loading view that
 * doubles as its empty state. It owns a WelfareOpsItemAdapter whose exposure hook reports each
 * visible entry. Its click handler consumes the entry's red dot, reports the click and opens the
 * entry's web action. Data arrives through setData, and the try-again button only forwards to the
 * retry listener set from outside.
 */
package com.welbeno.welsara.welfarecenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.base.component.OperationRedDotHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

public class WelfareTabContentLayout extends FrameLayout {
    RecyclerViewEmpty recyclerView;
    ProgressLoadingView loadingView;
    WelfareOpsItemAdapter adapter;
    OnRetryListener retryListener;
    private String opsUniqueName;

    public WelfareTabContentLayout(@NonNull Context context) {
        this(context, null);
    }

    public WelfareTabContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareTabContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_recyclerview, this);
        recyclerView = (RecyclerViewEmpty) findViewById(R.id.recyclerView);
        loadingView = (ProgressLoadingView) findViewById(R.id.loading_view);
        // Tablets get a two-column grid, other devices a single-column list.
        if (PadUtils.isPad()) {
            recyclerView.setLayoutManager(new GridLayoutManagerFix(context, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(context));
        }
        // While the adapter is empty, the loading view is shown in place of the list.
        recyclerView.setEmptyView(loadingView);
        adapter = new WelfareOpsItemAdapter(context) {
            @Override
            public void reportExposure(List<XnOpOposInfo> visibleData) {
                super.reportExposure(visibleData);
                if (CollectionUtils.isListEmpty(visibleData)) {
                    return;
                }
                for (int i = 0; i < visibleData.size(); i++) {
                    XnOpOposInfo data = visibleData.get(i);
                    if (data == null) {
                        continue;
                    }
                    // The position is the entry's index in the whole item list, not in the visible
                    // slice, and is -1 if the entry is no longer there.
                    data.setPosition(getItems().indexOf(data));
                    data.setPromotionShowType("banner");
                    // Each visible entry is reported with flag 0; clicks below use 1.
                    XnOpReportHelper.reportReportEventOPos(data, 0);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    private void setListeners() {
        loadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.handleClick(v);
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                ComicUtils.handleClick(view);
                XnOpOposInfo data = (XnOpOposInfo) item;
                // Only a consumed dot triggers a rebind of that row, and the rebind then hides the
                // dot.
                if(OperationRedDotHelper.consumeRedDot(getContext(),data)){
                    adapter.notifyItemChanged(position);
                }
                // Clicks take the adapter position rather than looking the entry up in the item
                // list.
                data.setPosition(position);
                XnOpReportHelper.reportReportEventOPos(data, 1);
                XnOpReportHelper.reportOpsClickContent(data);
                TraceReportHelper.reportOperationClick(data);
                WebActivity.startActivity(getContext(), view, data.getMgOperationVO().getOpActionInfo());
            }
        });
    }

    public void retryLoad() {
        if (adapter != null) {
            adapter.requestExposureIfNeeded();
        }
    }

    public void setData(List<XnOpOposInfo> responseData) {
        // A non-empty list replaces the adapter items. Otherwise the loading view is switched to a
        // state whose second argument tells a null reply apart from an empty one.
        if (CollectionUtils.isListNotEmpty(responseData)) {
            adapter.setItems(responseData);
        } else {
            loadingView.showState(false, responseData == null, "");
        }
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setOpsUniqueName(String opsUniqueName) {
        this.opsUniqueName = opsUniqueName;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
