/*
 * Shows a paged list of reading-ticket use records with pull-to-refresh and load-more. fetchData
 * creates the adapter and requests the first page. onRefresh and onLoadMore set the page number
 * and then call getNetData. The callback from getNetData decides whether load-more stays on, and
 * it either replaces the list or appends to it. When a new page starts under the same header as
 * the last shown row, that repeated header is dropped. The page and lastRequestFailed fields hold
 * the paging state between these calls.
 */
package com.welbeno.welsara.mine.readticket;

import android.graphics.Color;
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
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.readticket.adapter.ReadTicketUseAdapter;
import com.welbeno.welsara.mine.readticket.bean.DataReadTicketUse;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.welbeno.welsara.mine.readticket.helper.ReadTicketRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.ServiceLocator;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

import callback.DataCallback;

import com.cytatro.utils.DensityUtils;

public class ReadTicketUseDetailFragment extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {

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
    private ReadTicketUseAdapter adapter;
    /**
     * One-based. onRefresh resets it to 1, and onLoadMore increments it before fetching unless the
     * previous request failed, in which case the same page is fetched again.
     */
    private int page = 1;
    /**
     * Set by the request callback. While it is true, onLoadMore fetches the current page again
     * instead of moving to the next one.
     */
    private boolean lastRequestFailed;
    /**
     * Number of rows asked for per request. It is sent with every page.
     */
    private int pageSize = 10;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_read_ticket_detail);
    }

    /**
     * Called only from fetchData. It adds 15dp of side padding and a transparent 15dp divider for
     * each row, but the size provider gives 0 for header rows, so headers get no gap.
     */
    private void initAdapter() {
        final int padding = DensityUtils.dp2px(15.0F);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(Color.TRANSPARENT).size(padding).sizeProvider(
                new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // The decoration is added before the adapter is assigned below, so a size
                        // query made before then falls back to the full padding.
                        if (adapter != null) {
                            ReadTicketBean item = adapter.getItem(position);
                            if (item != null && item.isHeader) {
                                return 0;
                            }
                        }
                        return padding;
                    }
                }).build());
        adapter = new ReadTicketUseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        initAdapter();
        getNetData();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableRefresh(true);
        // Load-more starts off. Only a successful response that reports more pages turns it on.
        refresh.setEnableLoadMore(false);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the retry button for a moment so that repeated taps do not start
                // several requests.
                ChannelUtils.disableViewForSecond(v);
                getNetData();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: the request for page 2 fails, so the flag is true and page stays 2; the next
        // pull asks for page 2 again.
        if (!lastRequestFailed) {
            page++;
        }
        getNetData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The failure flag is not reset here; the next success clears it.
        page = 1;
        getNetData();
    }

    private void getNetData() {
        ServiceLocator.get(ReadTicketRequester.class).getReadTicketUseDetails(getActivity(), page, pageSize, new DataCallback<DataReadTicketUse>() {
            @Override
            public void onSuccess(DataReadTicketUse data, int totalCount, String msg) {
                lastRequestFailed = false;
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Example: total_page 3 and page 3 gives false, so load-more turns off on the last
                // page. A null response also turns it off.
                refresh.setEnableLoadMore(data != null && data.getTotal_page() > page);
                // A null or empty page shows the loading view's non-error empty state. This also
                // happens on later pages, and the rows already shown are left in the adapter.
                if (data == null || data.getReading_ticket_use_detail_arr() == null || data.getReading_ticket_use_detail_arr().isEmpty()) {
                    loadingView.showState(false, false, "");
                } else {
                    loadingView.hide();
                    // Page 1 replaces every row, so a refresh discards the rows loaded from
                    // earlier pages.
                    if (page == 1) {
                        adapter.setItems(data.getReading_ticket_use_detail_arr());
                    } else {
                        // The last row currently shown is compared with the first row of the new
                        // page.
                        ReadTicketBean item = adapter.getItem(adapter.getItemCount() - 1);
                        List<ReadTicketBean> newList = data.getReading_ticket_use_detail_arr();
                        // Example: the list ends with entries under header "A" and the new page
                        // begins with header "A". The first new row is then removed, so its
                        // entries continue under the existing header. That removal changes the
                        // response list in place.
                        if (!TextUtils.equals(item.getHeaderString(), newList.get(0).getHeaderString())) {
                            adapter.appendItems(newList);
                        } else {
                            newList.remove(0);
                            adapter.appendItems(newList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, int totalCount, String msg) {
                // The page number is left unchanged, and the flag makes the next load-more retry
                // that page. Both refresh animations are stopped either way.
                lastRequestFailed = true;
                loadingView.showState(false, true, "");
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }
}
