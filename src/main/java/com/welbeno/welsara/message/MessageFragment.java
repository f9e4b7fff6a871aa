/*
 * Shows a paged list of messages of one type, with auto load-more and pull-to-refresh, and an
 * optional header row that asks the user to enable notifications. MessagePresenter loads the pages
 * and calls back into setMessage or getMessageError, and page tracks the page last requested. Read
 * reporting works in stages. A pause in scrolling, or newly arrived data, triggers a scan 100 ms
 * later. The scan queues the unread ids that are visible, and the handler sends them 2 seconds
 * after that, skipping ids that were already sent. Unconfirmed ids are sent again on destroy. A
 * target message passed in the arguments is scrolled into view, and further pages are loaded until
 * it is found.
 */
package com.welbeno.welsara.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpFragment;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.AppUpdateManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.AppUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseMvpFragment<MessageFragment, MessagePresenter> implements OnRefreshListener,
        OnLoadMoreListener {
    @BindView(R.id.recyclerView)
    protected RecyclerView recycler;
    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    protected ProgressLoadingView loadingView;

    private MessageAdapter mAdapter;
    /**
     * The page number is 1-based. onLoadMore advances it before each request, onRefresh resets it,
     * getMessageError steps it back, and setMessage overwrites it with the page that loaded.
     */
    private int page = 1;
    private int pageSize = 10;
    private String screenName;

    /**
     * True while visible items may not have been scanned yet. reportRead clears it only after it
     * passes its visibility guard, so onResume and setUserVisibleHint can run a skipped scan
     * again.
     */
    protected boolean needExposure = false;
    /**
     * Holds the ids seen unread but not yet confirmed by setMsgReadSuccess. They are sent once
     * more in onDestroy.
     */
    private List<Long> needReportMsgIds = new ArrayList<>();
    /**
     * Holds the ids already sent through the handler, so that later batches skip them.
     */
    private List<Long> hadReportMsgIds = new ArrayList<>();

    private com.welbeno.welsara.message.bean.Message mTargetMessage;

    private int messageType = 0;

    /**
     * MSG_REPORT_READ_DELAY runs the debounced visibility scan, and MSG_REPORT_READ carries one
     * batch of ids built by reportRead.
     */
    private static final int MSG_REPORT_READ = 1, MSG_REPORT_READ_DELAY = 2;

    // Collects visible unread messages shortly after scrolling stops and reports them as read in batches.
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REPORT_READ_DELAY:
                    reportRead();
                    break;

                case MSG_REPORT_READ:
                    List<Long> readIds = (List<Long>) msg.obj;
                    // Overlapping scans can queue the same id twice. For example, if batches [5,6]
                    // and [6,7] are queued, the first sends 5 and 6 and the second sends only 7.
                    readIds.removeAll(hadReportMsgIds);
                    mPresenter.markMessagesRead(TAG, readIds);
                    // Ids are recorded as sent before the result is known. needReportMsgIds keeps
                    // them until setMsgReadSuccess removes them.
                    hadReportMsgIds.addAll(readIds);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected Class<MessagePresenter> getPresenterClass() {
        return MessagePresenter.class;
    }

    /**
     * Keeps needReportMsgIds free of duplicates by a linear contains check.
     */
    private void addReportId(Long id) {
        if (!needReportMsgIds.contains(id)) {
            needReportMsgIds.add(id);
        }
    }

    @Override
    public String getScreenName() {
        // Computed once and then cached. Types 1 and 2 append a localized suffix, and any other
        // type uses the activity name alone.
        if (TextUtils.isEmpty(screenName)) {
            screenName = ReportParams.getActivityName(getActivity());
            if (messageType == 1) {
                screenName = screenName + "-" + ResourceUtils.getString(R.string.message_type_common);
            } else if (messageType == 2) {
                screenName = screenName + "-" + ResourceUtils.getString(R.string.message_type_system);
            }
        }
        return screenName;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // messageType was read from these same arguments in initView, which must run first.
        // Without arguments, the presenter keeps its own default type.
        if (getArguments() != null) {
            mPresenter.setMessageType(messageType);
        }

        loadingView.setMessage(getString(R.string.empty_message));
        loadingView.showState(true, false, "");

        // When notifications are off, the header becomes the only item. Page 1 then replaces the
        // list with a header of its own at the front.
        mPresenter.loadHeader();
        mPresenter.loadMessages(page, pageSize);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page number. After a failed load-more, page has been stepped
                // back, so the last loaded page is requested again.
                loadingView.showState(true, false, "");
                mPresenter.loadMessages(page, pageSize);
            }
        });

        // mAdapter is created in initRecycler, called from initView, so initView must run before
        // this method.
        mAdapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(com.welbeno.welsara.message.bean.Message item) {
                // A header row opens notification settings with request code 1001. A type-3
                // message opens the store when an update is needed. Any other clickable item with
                // a jump target opens in the web view, and items that match none of these do
                // nothing.
                if (item.isHeader) {
                    AppUtils.openNotificationSettings(mActivity, 1001);
                } else if (item.msgType == 3 && AppUpdateManager.getInstance().isNeedUpdate()) {
                    AppUtils.goToMarket(mActivity, "");
                } else if (item.isCanClick() && !TextUtils.isEmpty(item.jumpTo)) {
                    WebActivity.startActivity(mActivity, null, item.jumpTo);
                }
            }

        });


        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers a scan, so items passed during a fling are not
                // counted as read.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    needExposure = true;
                    delayReport();
                }
            }
        });
    }


    /**
     * Removing the pending scan before posting restarts the 100 ms window, so a burst of triggers
     * produces a single scan.
     */
    private void delayReport() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REPORT_READ_DELAY);
            mHandler.sendEmptyMessageDelayed(MSG_REPORT_READ_DELAY, 100);
        }
    }

    private void reportRead() {
        // When the fragment is hidden, needExposure stays true, so becoming visible or resuming
        // runs the scan again.
        if (!getUserVisibleHint() || recycler == null || recycler.getLayoutManager() == null) {
            return;
        }
        needExposure = false;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // A negative position means nothing is laid out yet.
        if (lastPosition < 0) {
            return;
        }

        // Skips the scan while the layout reports positions beyond the adapter's current list.
        if (mAdapter == null || mAdapter.getItems().size() <= lastPosition) {
            return;
        }
        List<Long> readMsgIds = new ArrayList<>();
        for (int i = firstPosition; i <= lastPosition; i++) {
            com.welbeno.welsara.message.bean.Message getViewHolder = mAdapter.getItems().get(i);
            // Header rows and rows already marked read are excluded. After setReadByIds marks rows
            // read, later scans skip them.
            if (getViewHolder != null && !getViewHolder.read && !getViewHolder.isHeader) {
                readMsgIds.add(getViewHolder.msgId);
                addReportId(getViewHolder.msgId);
            }
        }

        if (!readMsgIds.isEmpty()) {
            Message message = mHandler.obtainMessage();
            message.obj = readMsgIds;
            message.what = MSG_REPORT_READ;
            // The batch goes out 2 seconds later even if the items have scrolled away by then.
            // delayReport does not cancel it, because it removes only the scan message.
            mHandler.sendMessageDelayed(message, 2 * 1000);
        }
    }


    private void initRecycler() {
        mAdapter = new MessageAdapter(getContext());
        // Stable ids require the adapter to return a fixed id for each item.
        mAdapter.setHasStableIds(true);
        recycler.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        recycler.setAdapter(mAdapter);

        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // Reaching the end of the list calls onLoadMore without a pull gesture.
        mRefresh.setEnableAutoLoadMore(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_message);
        if (getArguments() != null) {
            // Defaults to 0. Types 1 and 2 select the screen-name suffix, and the value is passed
            // to the presenter in initData.
            messageType = getArguments().getInt("EXTRA_MSG_TYPE", 0);
            mTargetMessage = (com.welbeno.welsara.message.bean.Message) getArguments().getSerializable("EXTRA_TARGET_MSG");
        }
        initRecycler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ids that are still unconfirmed are sent with no callback. An empty list sends nothing.
        mPresenter.reportReadMessages("Message", needReportMsgIds, null);
        // Drops pending scans and queued batches, so no handler work runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: from page 2 this requests page 3, and getMessageError steps the page back
        // to 2 if the request fails.
        mPresenter.loadMessages(++page, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        // Clears the no-more-data state that an empty page set, so load-more works again after a
        // refresh.
        mRefresh.setNoMoreData(false);
        mPresenter.loadMessages(page, pageSize);
    }

    /**
     * Replaces the whole list with the header rows.
     */
    public void setHeader(List<com.welbeno.welsara.message.bean.Message> header) {
        mAdapter.setItems(header);
    }

    public void removeHeader() {
        // Removes the first row only when it is a header.
        if (mAdapter.getItems().size() > 0 && mAdapter.getItems().get(0).isHeader) {
            mAdapter.removeItemAt(0);
        }
    }

    public void getMessageError() {
        // A failed load-more gives back the page that onLoadMore advanced.
        if (page > 1) {
            page--;
        }
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        loadingView.stopLoading();
        loadingView.showState(false, true, "");

        // When only headers or nothing is loaded, the error state stays visible. Otherwise the
        // view is hidden so the loaded items stay on screen.
        if (mAdapter.hasOnlyHeaders()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setMessage(int page, List<com.welbeno.welsara.message.bean.Message> dataList) {
        // Takes the page number echoed back by the presenter's request.
        this.page = page;
        loadingView.stopLoading();

        // Page 1 replaces the list, including any header the presenter put at the front, while
        // later pages are appended.
        if (page == 1) {
            mAdapter.setItems(dataList);
        } else {
            mAdapter.appendItems(dataList);
        }
        if (!dataList.isEmpty()) {
            needExposure = true;
            delayReport();
        }

        if (mAdapter.hasOnlyHeaders()) {
            loadingView.showState(false, false, "");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        mRefresh.finishRefresh();
        // Only an empty page ends paging. A short page that is not empty leaves load-more enabled.
        if (dataList.isEmpty()) {
            mRefresh.finishLoadMoreWithNoMoreData();
        } else {
            mRefresh.finishLoadMore();
        }
        locationTargetMessage(dataList);
    }

    // Scrolls to the target message, loading further pages until it is found or no full page remains.
    private void locationTargetMessage(List<com.welbeno.welsara.message.bean.Message> dataList) {
        if (mTargetMessage == null) {
            return;
        }
        int order = mAdapter.getItems().indexOf(mTargetMessage);
        // A page with fewer items than pageSize, such as 7 of 10, counts as the last one. On page
        // 1, a header the presenter added counts toward the size.
        boolean loadMoreComplete = dataList.size() < pageSize;
        if (order >= 0) {
            // Cleared once the message is found, so later pages do not scroll again.
            mTargetMessage = null;
            recycler.scrollToPosition(order);
        } else if (!loadMoreComplete) {
            // Requests the next page. Its setMessage calls back here, so loading continues until
            // the target is found or a short page arrives.
            onLoadMore(mRefresh);
        }
    }

    /**
     * The adapter changes only when setMessageAllReadSuccess reports that the request succeeded.
     */
    public void setMessageAllRead() {
        mPresenter.markAllRead();
    }

    public void setMessageAllReadSuccess() {
        if (mAdapter != null) {
            mAdapter.setAllRead();
        }
    }

    public void setMsgReadSuccess(List<Long> ids) {
        // Confirmed ids no longer need to be sent again in onDestroy.
        needReportMsgIds.removeAll(ids);
        if (mAdapter != null) {
            mAdapter.setReadByIds(ids);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needExposure) {
            delayReport();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needExposure) {
            delayReport();
        }
        // Reports a page view on every resume, using hashCode to tell fragment instances apart.
        ReportHelper.getInstance().reportPageView(ReportParams.builder()
                .screenName(getScreenName())
                .pageHash(hashCode())
                .build());
    }
}
