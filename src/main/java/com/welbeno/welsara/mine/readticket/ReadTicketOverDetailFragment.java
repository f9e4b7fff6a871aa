/*
 * Shows expired read tickets in a paged list with pull-to-refresh and load-more. fetchData, run on
 * lazy load, shows the loading state, builds the adapter and requests the first page. getNetData
 * is the one request path for first load, refresh, load-more and retry; its callback enables
 * load-more by comparing the total page count with page, and it merges pages while dropping a
 * group header repeated where two pages meet. page and lastRequestFailed are the state shared
 * between these paths.
 */
package com.welbeno.welsara.mine.readticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.FlexibleDividerDecoration;
import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.readticket.adapter.ReadTicketOverAdapter;
import com.welbeno.welsara.mine.readticket.bean.DataReadTicket;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.welbeno.welsara.mine.readticket.helper.ReadTicketRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import com.cytatro.utils.DensityUtils;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

import callback.DataCallback;

/**
 * 已失效阅读券
 */
public class ReadTicketOverDetailFragment extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Pages are 1-based. Refresh resets to 1, and load-more increments before the request unless
     * the previous request failed, in which case the same page is requested again.
     */
    private int page = 1;
    /**
     * Set on a failure or a null result and cleared on any non-null result; onLoadMore reads it to
     * retry the same page.
     */
    private boolean lastRequestFailed;
    /**
     * Each request asks for 10 items.
     */
    private int pageSize = 10;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    private ReadTicketOverAdapter adapter;

    /**
     * The adapter is created here, so the request callback relies on fetchData having run first;
     * the retry button calls getNetData again and reuses this adapter.
     */
    @Override
    public void fetchData() {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        initAdapter();
        getNetData();
    }

    private void initAdapter() {
        adapter = new ReadTicketOverAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // 15dp is used both as the side padding of the list and as the gap between rows.
        int padding = DensityUtils.dp2px(15.0F);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(0)
                .size(padding)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        if (adapter != null) {
                            ReadTicketBean bean = adapter.getItem(position);
                            if (bean != null && bean.isHeader) {
                                return 0;
                            }
                        }
                        return padding;
                    }
                })
                .build());
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(this);
        // Load-more starts disabled; the first successful response turns it on only if more pages
        // exist.
        refresh.setEnableLoadMore(false);
        refresh.setOnLoadMoreListener(this);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeated taps before the same page is requested again.
                ComicUtils.disableRepeatClick(v);
                getNetData();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: loading page 2 fails, so lastRequestFailed is true and page stays 2; the next
        // load-more asks for page 2 again instead of 3.
        if (!lastRequestFailed) {
            page++;
        }
        getNetData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page is reset but lastRequestFailed is not; the response sets it again either way.
        page = 1;
        getNetData();
    }


    private void getNetData() {
        SingletonCache.get(ReadTicketRequester.class).getOverdueReadTickets(getActivity(), page, pageSize, new DataCallback<DataReadTicket>() {
            @Override
            public void onSuccess(DataReadTicket data, int mark, String msg) {
                // Both finish calls run before the null check, so a null result still ends the
                // refresh and then shows the retry state.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if (data == null) {
                    lastRequestFailed = true;
                    loadingView.showState(false, true, "");
                    return;
                }
                lastRequestFailed = false;
                // Example: totalPage 3 and page 3 gives false, which hides load-more on the last
                // page.
                refresh.setEnableLoadMore(data.getTotalPage() > page);
                List<ReadTicketBean> dataList = data.getReadTicketBeanList();
                if (CollectionUtils.isNotEmpty(dataList)) {
                    loadingView.hide();
                    // Page 1 replaces every item, so a refresh drops all pages loaded before it.
                    if (page == 1) {
                        adapter.setItems(dataList);
                    } else {
                        // 新一页首个分组头与已显示的最后一项相同时去掉
                        ReadTicketBean itemBean = adapter.getItem(adapter.getItemCount() - 1);
                        String itemHeader = itemBean.getHeaderString();
                        String dataHeader = dataList.get(0).getHeaderString();
                        if (TextUtils.equals(itemHeader, dataHeader)) {
                            // Removes the first item from the list received from the requester
                            // before appending.
                            dataList.remove(0);
                        }
                        adapter.appendItems(dataList);
                    }
                } else {
                    // An empty page calls the same state as an empty first load, and the adapter's
                    // existing items are left as they are.
                    loadingView.showState(false, false, "");
                }
            }

            @Override
            public void onFailure(int errType, int errCode, String errMsg) {
                // Marks the failure so the next load-more repeats this page, then shows the retry
                // state and ends both refresh and load-more animations.
                lastRequestFailed = true;
                loadingView.showState(false, true, "");
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Layout holding the refresh layout, list and loading view that ButterKnife binds.
        setContentView(R.layout.fragment_read_ticket_detail);
    }

}
