/*
 * Shows a paged list of read tickets under a header that holds the total ticket count, with
 * pull-to-refresh and load-more. The first lazy fetch, refresh, load-more, retry and a change in
 * the shared comic-tickets state all call getNetData with the current page and a page size of 10.
 * On success, page 1 replaces the rows and later pages are appended. The total page count then
 * decides whether load-more stays open, and a failure rolls the page back. After every answer,
 * setProgress sets the loading/error/empty panel, which is visible only while the adapter has no
 * rows.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.ReadTicketAdapter;
import com.welbeno.welsara.mine.accountrecord.component.TextHeaderAdapter;
import com.welbeno.welsara.mine.readticket.ReadTicketDetailActivity;
import com.welbeno.welsara.mine.readticket.bean.DataReadTicket;
import com.welbeno.welsara.mine.readticket.helper.ReadTicketRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.ServiceLocator;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import app.api.AppConstants;

import config.UrlConstants;

import callback.DataCallback;

import java.util.ArrayList;

public class ReadTicketRecordFragment extends BaseLazyLoadFragment implements OnRefreshListener,OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    private ReadTicketAdapter mAdapter;
    /**
     * 1-based page that the next getNetData call requests; reset to 1 by refresh and by a
     * shared-state change, and raised before each load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Header row created lazily by refreshHeader and added to the adapter once; later calls only
     * change its text.
     */
    private TextHeaderAdapter mRecordTicketHeader;

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        // Retry after an error disables the button for a second against repeat taps and requests
        // whatever page value is current, without resetting it.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewForSecond(view);
                setProgress(true, false);
                getNetData();
            }
        });
        // Any non-null ticket update in the shared state reloads from page 1 and reopens
        // load-more; the observer is tied to the view lifecycle owner, not the fragment.
        StateEventModel.getInstance().getComicTickets().observe(getViewLifecycleOwner(), new Observer<ComicTicketsBean>() {
            @Override
            public void onChanged(ComicTicketsBean comicTicketsBean) {
                if (comicTicketsBean != null) {
                    page = 1;
                    refresh.setNoMoreData(false);
                    getNetData();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set first because tvDesc and the list are used right after.
        setContentView(R.layout.fragment_read_ticket);
        tvDesc.setText(R.string.wallet_read_desc_tip);
        initAdapter();
    }

    @Override
    public void fetchData() {
        setProgress(true, false);
        getNetData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; onFailure lowers it again so a failed page is not
        // skipped.
        page++;
        getNetData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        page = 1;
        // Clears the no-more-data state left by the last page so load-more works again after the
        // reload.
        refresh.setNoMoreData(false);
        getNetData();
    }

    private void initAdapter() {
        // The loading panel doubles as the empty view, so it shows while the list has no rows;
        // header support is on because refreshHeader adds a header adapter.
        recyclerView.setEmptyView(llLoading);
        recyclerView.setHasHeaderView(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        setItemDecoration();
        mAdapter = new ReadTicketAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // Shows a count of 0 until the first page arrives with the real total.
        refreshHeader(0);
    }

    private void refreshHeader(int totalCount) {
        if (mRecordTicketHeader == null) {
            mRecordTicketHeader = new TextHeaderAdapter();
            mAdapter.addHeader(mRecordTicketHeader);
        }
        String text = getString(R.string.txt_read_ticket_mark, totalCount);
        mRecordTicketHeader.setHeaderText(text);
    }

    private void setItemDecoration() {
        // Position 0, where the header sits, gets 10dp left and right with no bottom gap; every
        // other row gets 13dp left, right and bottom, all sharing one Rect.
        final int firstMargin = DensityUtils.dp2px(10);
        final int defaultMargin = DensityUtils.dp2px(13);
        final Rect defaultRect = new Rect(defaultMargin, 0, defaultMargin, defaultMargin);
        recyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                if (position == 0) {
                    return new Rect(firstMargin, 0, firstMargin, 0);
                }
                return defaultRect;
            }
        }));
    }

    @OnClick({R.id.tvDesc,R.id.tv_bottom_left,R.id.tv_bottom_right})
    public void onViewClicked(View view) {
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.tvDesc:
                WebActivity.startActivity(getContext(), view, UrlConstants.getUrl("readVoucher"));
                break;
            case R.id.tv_bottom_left:
                ReadTicketDetailActivity.launch(getActivity(),false);
                break;
                case R.id.tv_bottom_right:
                    WebActivity.startActivity(getActivity(), view, AppConstants.readVoucherSupplyUrl,getString(R.string.card_for_energy));
                break;
        }
    }

    public void setProgress(boolean loading, boolean error) {
        // The panel shows only while the adapter is missing or empty, so an error on a later page
        // leaves the rows in place; loading wins over error, and with both false the empty message
        // and tvDesc are shown.
        boolean needShowLoading = mAdapter==null?true:mAdapter.getDataCount()==0;
        llLoading.setVisibility(needShowLoading ? View.VISIBLE : View.GONE);
        if (loading) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true,false,"");
        } else if (error){
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false,true,"");
        }else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false,false,R.string.my_wallet_read_card_empty);
        }
    }

    private void getNetData() {
        ServiceLocator.get(ReadTicketRequester.class).getReadTickets(getActivity(), page, pageSize, new DataCallback<DataReadTicket>() {
            @Override
            public void onSuccess(DataReadTicket rsp, int errorCode, String extraMsg) {
                refresh.finishRefresh();
                // Rows count only when the response and its list are non-null and non-empty; page
                // 1 also refreshes the header total.
                if (rsp != null && rsp.getReadTicketBeanList()!= null && !rsp.getReadTicketBeanList().isEmpty()) {
                    if (page == 1) {
                        refreshHeader(rsp.getTotalReadingTicketNumber());
                        mAdapter.setItems(rsp.getReadTicketBeanList());
                    } else {
                        mAdapter.addItems(rsp.getReadTicketBeanList());
                    }
                } else if (page == 1) {
                    // A null or empty first page clears all rows. The header keeps its previous
                    // total.
                    mAdapter.setItems(new ArrayList<>());
                }
                // Example: totalPage 3 with page 3 gives 3 <= 3, so load-more is closed; a null
                // response closes it as well.
                if (rsp == null || rsp.getTotalPage() <= page) {
                    refresh.finishLoadMoreWithNoMoreData();
                } else {
                    refresh.finishLoadMore();
                }
                setProgress(false, false);
            }

            @Override
            public void onFailure(int errorCode, int status, String extraMsg) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Undo the load-more increment so the next load-more asks for the same page again;
                // page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                setProgress(false, true);
            }
        });
    }
}
