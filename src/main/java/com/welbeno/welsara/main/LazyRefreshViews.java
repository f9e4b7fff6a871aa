/*
 * Defers inflating a ViewStub that holds a refresh layout, its header and a RecyclerView until one
 * of them is first requested. The no-argument getters force inflation, while the boolean getters
 * let a caller pass false to read the current field without inflating, which gives null before
 * inflation. After the stub inflates, the three views are looked up inside the supplied
 * inflatedView, so that view must contain the stub's layout.
 */
package com.welbeno.welsara.main;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.ViewStubUtils;

/**
 * 延迟初始化刷新控件
 */
public class LazyRefreshViews {
    /**
     * The stub whose inflated state decides whether inflateViews does any work.
     */
    private ViewStub viewStub;
    /**
     * Root searched for the refresh, header and list ids after inflation; it must end up
     * containing the stub's content.
     */
    private View inflatedView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseRefreshHeader refreshHeader;

    public LazyRefreshViews(ViewStub viewStub, View inflatedView) {
        this.viewStub = viewStub;
        this.inflatedView = inflatedView;
    }

    public static LazyRefreshViews create(ViewStub viewStub, View inflatedView) {
        return new LazyRefreshViews(viewStub, inflatedView);
    }

    /**
     * Fills the three view fields only when this method performs the inflation; if the stub was
     * already inflated by other code, the fields stay as they were, possibly null.
     */
    private void inflateViews() {
        if (ViewStubUtils.isInflated(viewStub)) {
            return;
        }
        viewStub.inflate();
        refreshLayout = inflatedView.findViewById(R.id.refresh);
        refreshHeader = inflatedView.findViewById(R.id.refresh_header);
        recyclerView = inflatedView.findViewById(R.id.recyclerView);
    }

    /**
     * Passing false returns null until some call has inflated the stub through this class.
     */
    public RecyclerView getRecyclerView(boolean inflate) {
        if (inflate) {
            inflateViews();
        }
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout(boolean inflate) {
        if (inflate) {
            inflateViews();
        }
        return refreshLayout;
    }

    public BaseRefreshHeader getRefreshHeader(boolean inflate) {
        if (inflate) {
            inflateViews();
        }
        return refreshHeader;
    }


    public RecyclerView getRecyclerView() {
        return getRecyclerView(true);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return getRefreshLayout(true);
    }

    public BaseRefreshHeader getRefreshHeader() {
        return getRefreshHeader(true);
    }

    public boolean isInflated() {
        return ViewStubUtils.isInflated(viewStub);
    }
}
