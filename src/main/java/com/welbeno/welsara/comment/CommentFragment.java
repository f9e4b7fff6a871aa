/*
 * Shows one comic's comment list in the order given by the sort type, and handles paging and
 * exposure reporting for it. initData reads the arguments and asks the presenter for the first
 * page. The presenter answers through setCommentData or getCommentError, which fill the adapter
 * and close the refresh layout's refresh and load-more states. Pull to refresh asks for page 1 and
 * load more asks for page + 1, and page changes only when a result arrives. Exposure reports go
 * through one debounced handler message and are sent only while the host's visibility flag is on
 * and the fragment is not paused.
 */
package com.welbeno.welsara.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpFragment;
import com.welbeno.welsara.comment.adapter.CommentAdapter;
import com.welbeno.welsara.comment.bean.CommentTitle;
import com.welbeno.welsara.comment.presenter.CommentFragmentPresenter;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画评论列表 Fragment
 */
public class CommentFragment extends BaseMvpFragment<CommentFragment, CommentFragmentPresenter> implements
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Message code for the delayed exposure report. reportExposureDelay removes any pending copy
     * before posting, so a burst of scrolls or loads sends a single report.
     */
    private static final int MSG_EXPOSURCE = 1;

    @BindView(R.id.recyclerView)
    protected RecyclerViewEmpty recycler;

    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefresh;

    @BindView(R.id.loadingView)
    protected ProgressLoadingView loadingView;
    /**
     * Sort key. "hot" selects the hottest labels in screen and section names, and any other value
     * selects the newest labels. "new" also turns on reply times in the adapter.
     */
    private String sortType = "hot";
    private String mComicId = "";
    private String mComicName = "";
    private CommentAdapter mAdapter;
    /**
     * Last page delivered, set in setCommentData. Load more requests this value plus one.
     */
    private int page = 1;
    /**
     * Also the end-of-data threshold: a page with fewer items than this marks that there is no
     * more data.
     */
    private int pageSize = 20;

    private CommentTitleCallback commentCallBack;
    /**
     * Set after each delivered page and cleared once a report is sent. A page that arrived while
     * hidden is then reported when the fragment becomes visible.
     */
    private boolean needAutoRecommendExposure = false;
    /**
     * Visibility flag set by the host through setOnResume, separate from the fragment's own
     * onResume and onPause.
     */
    private boolean mOnResume;
    /**
     * True from onPause until the next onResume. Exposure reports are dropped while it is set.
     */
    private boolean mIsLeave;
    /**
     * Tied to the looper of the thread that builds the fragment. Returning false also lets the
     * handler's own handleMessage run, and this handler does not override it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_EXPOSURCE) {
                reportCommentExposure();
            }
            return false;
        }
    });

    /**
     * Stores the sort type, comic id and comic name under the keys that initData reads back.
     */
    public static CommentFragment getInstance(String sortType, String comicId, String comicName) {
        Bundle args = new Bundle();
        args.putString("intent_other", sortType);
        args.putString("intent_id", comicId);
        args.putString("intent_other_1", comicName);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<CommentFragmentPresenter> getPresenterClass() {
        return CommentFragmentPresenter.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each key is checked first, so a missing value keeps its default: "hot", an empty id or
        // an empty name.
        if (getArguments() != null) {
            if (getArguments().containsKey("intent_other")) {
                sortType = getArguments().getString("intent_other");
            }
            if (getArguments().containsKey("intent_id")) {
                mComicId = getArguments().getString("intent_id");
            }
            if (getArguments().containsKey("intent_other_1")) {
                mComicName = getArguments().getString("intent_other_1");
            }
        }

        // Turns on reply times for newest-sorted lists. This takes effect only if initView has
        // already built the adapter.
        if ("new".equals(sortType) && mAdapter != null) {
            mAdapter.setShowTime(true);
            mAdapter.setTimeThreshold(2);
        }
        // Shows the loading state before the request. The answer comes back in setCommentData or
        // getCommentError.
        loadingView.showState(true, false, "");
        mPresenter.loadComments(sortType, mComicId, page, pageSize);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comment);
        initRecycler();
        initLoadingHeight();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                // Retries with the stored page value, not page + 1.
                mPresenter.loadComments(sortType, mComicId, page, pageSize);
            }
        });
    }

    /**
     * 调整 加载 视图的高度
     */
    private void initLoadingHeight() {
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        // Height is the screen width minus 300dp in pixels. For example, with a 1080 px width, if
        // 300dp comes to 900 px, the height is 180 px.
        params.height = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dpToPx(300.0F);
        loadingView.setLayoutParams(params);
    }

    private void initRecycler() {
        mAdapter = new CommentAdapter(getContext());
        // Stable ids let the RecyclerView match item views across data changes. This relies on the
        // adapter giving each item a distinct id.
        mAdapter.setHasStableIds(true);
        mAdapter.setTagVisible(false);
        recycler.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        recycler.setAdapter(mAdapter);

        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // The layout calls onLoadMore by itself when the list reaches its end, without waiting for
        // a pull.
        mRefresh.setEnableAutoLoadMore(true);

        // The loading view doubles as the empty view, so it shows whenever the adapter has no
        // items.
        recycler.setEmptyView(loadingView);
        recycler.setNestedScrollingEnabled(true);
        mAdapter.setOnActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onFollowClick(View v, String userId, boolean isFollowed) {
                // A logged-out user gets the login dialog, and the click is neither reported nor
                // sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getActivity(), 13);
                    return;
                }
                // isFollowed is the requested new state. True follows at once, and false asks for
                // confirmation first in cancelFollow.
                reportButtonClick(isFollowed ? "关注" : "取消关注", "");
                if (isFollowed) {
                    mPresenter.followUser(userId, isFollowed);
                } else {
                    cancelFollow(userId);
                }
            }

            @Override
            public void onSupportClick(CommentBean comment, TextView v) {
                // issupport 1 means the comment is already praised, so the click is reported as
                // removing the praise. The chapter id is kept only if it parses as a positive
                // number.
                reportButtonClick(comment.issupport == 1 ? "点赞-取消" : "点赞-添加", comment.chapter_id);
                mPresenter.praiseComment(comment);
            }

            @Override
            public void onLookAllClick(CommentBean comment) {
                CommentActivity.startActivity(mActivity, comment.ssid + "", comment.getComicCoverABInfoBean(), comment.title);
            }


        });
        mAdapter.setSourceKey(getScreenName());
        mAdapter.setPageKey("hot".equals(sortType) ? "帖子集合-最热" : "帖子集合-最新");
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports exposure 100 ms after scrolling stops. Another idle event within that
                // time restarts the delay.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    reportExposureDelay(100);
                }
            }
        });
    }

    /**
     * 按钮点击埋点
     */
    private void reportButtonClick(String buttonText, String chapterId) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(getScreenName())
                .setTnameInfo(Tname.comment_page_button_click)
                .setCid(mComicId)
                .setElementText(buttonText);
        // Empty, non-numeric or zero chapter ids parse to 0 and are left out of the report.
        if (StringUtils.parseLongOrDefault(chapterId, 0L) > 0) {
            builder.setChapterId(chapterId);
        }
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    /**
     * 评论列表曝光埋点
     */
    private void reportCommentExposure() {
        // Sends nothing unless the host marked the fragment visible and it is not paused.
        // needAutoRecommendExposure then stays set, so resume can retry.
        if (!mOnResume || mIsLeave) {
            return;
        }
        if (mAdapter == null || mAdapter.getItemCount() < 1) {
            return;
        }
        // Visible range comes from the adapter. A negative index means there is no usable range.
        int firstVisibleItem = mAdapter.getFirstVisiblePosition();
        int lastVisibleItem = mAdapter.getLastVisiblePosition();
        if (lastVisibleItem < 0 || firstVisibleItem < 0) {
            return;
        }
        List<CommentBean> tempCommentList = new ArrayList<>();
        List<CommentBean> commentList = new ArrayList<>();
        // Walks the range first to last, inclusive, and keeps only CommentBean items, so any other
        // row type is skipped.
        while (firstVisibleItem <= lastVisibleItem) {
            Object object = mAdapter.getItem(firstVisibleItem);
            if (object instanceof CommentBean) {
                CommentBean comment = (CommentBean) object;
                commentList.add(comment);
            }
            firstVisibleItem++;
        }
        if (commentList.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (CommentBean comment : commentList) {
            stringBuilder.append(comment.id).append(",");
        }
        // Drops the trailing comma. For example, ids 12 and 34 build "12,34," and become "12,34".
        // A single id 5 gives "5," (length 2) and becomes "5".
        if (stringBuilder.length() > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return;
        }
        // Cleared before reporting, so onResume and setOnResume do not report the same page again
        // until a new page arrives.
        needAutoRecommendExposure = false;
        ReportHelper.getInstance().reportExposure(
                ReportParams.obtainBuilder()
                        .setScreenName(getScreenName())
                        .setCommentIdConcat(stringBuilder.toString())
                        .setCommentType("comment")
                        .setSectionName("hot".equals(sortType) ? "帖子集合-最热" : "帖子集合-最新")
                        .setCid(mComicId)
                        .setComicName(mComicName)
                        .toJsonObject());
    }

    @Override
    public String getScreenName() {
        return String.format("Comment-%s", "hot".equals(sortType) ? "最热" : "最新");
    }

    private void cancelFollow(String userId) {
        new CustomDialog.Builder(getActivity())
                .setMessage(getString(R.string.cancel_follow))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {

                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence otherInput, boolean[] checkedArrays) {
                        // Only the confirm button sends the unfollow. The cancel button has no
                        // listener.
                        mPresenter.followUser(userId, false);
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();
    }


    public void refreshComplete() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
        }
    }

    /**
     * Passes the count straight to the adapter. Does nothing before initRecycler has built it.
     */
    public void hadNewReply(int allCount) {
        if (mAdapter != null) {
            mAdapter.increaseReplyCount(allCount);
        }
    }

    public void responseFollow(String targetUserId, boolean followed) {
        if (mAdapter != null) {
            mAdapter.updateFollowState(targetUserId, followed);
        }
    }

    public void handlePraiseSuccess(boolean isPraise, int praiseCount, boolean isTracePraise) {
        if (mAdapter != null) {
            mAdapter.updateSupport(isPraise, praiseCount, isTracePraise);
        }
    }

    public void delComment(EventCommentDelete deleteCommentBean) {
        if (mAdapter != null) {
            mAdapter.onCommentDeleted(deleteCommentBean);
        }

    }

    /**
     * page is stored first, so the next load more asks for page + 1. Null data counts as an empty
     * page.
     */
    public void setCommentData(int page, List<CommentBean> commentData) {
        this.page = page;
        List<CommentBean> beans = commentData == null ? new ArrayList<CommentBean>() : commentData;

        loadingView.stopLoading();

        // Page 1 replaces the list (first load, retry or refresh), and later pages are appended.
        if (page == 1) {
            mAdapter.setItems(beans);
        } else {
            mAdapter.addItems(beans);
        }

        // If the list is still empty after this page, the loading view is switched out of loading
        // with its second flag false. getCommentError passes true there.
        if (mAdapter != null && mAdapter.getDataList().isEmpty()) {
            loadingView.showState(false, false, "");
        }
        refreshComplete();

        // A short page ends paging. With pageSize 20, a page of 7 items stops load more. A page of
        // exactly 20 keeps it open, and if nothing follows, the next request comes back short.
        if (beans.size() < pageSize) {
            mRefresh.finishLoadMoreWithNoMoreData();
        } else {
            mRefresh.resetNoMoreData();
            mRefresh.finishLoadMore();
        }

        // Load more is off while the list is empty, so an empty first page cannot lead to a
        // request for page 2.
        mRefresh.setEnableLoadMore(mAdapter == null || !mAdapter.getDataList().isEmpty());

        // Marks the new page for exposure. The flag stays set until a report gets past the
        // visibility checks.
        needAutoRecommendExposure = true;

        reportExposureDelay(100);
    }

    public void setCommentCallBack(CommentTitleCallback commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    /**
     * Turning visibility on reports a page that arrived while it was off.
     */
    public void setOnResume(boolean onResume) {
        mOnResume = onResume;
        if (needAutoRecommendExposure && mOnResume) {
            reportExposureDelay(100);
        }
    }

    /**
     * Stops both the refresh and load-more spinners and shows the loading view with its second
     * flag true. Its try-again click then reloads the stored page.
     */
    public void getCommentError() {
        refreshComplete();
        mRefresh.finishLoadMore();
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsLeave = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
        // Reports only if a page is still pending and the host has also marked the fragment
        // visible.
        if (needAutoRecommendExposure && mOnResume) {
            reportExposureDelay(100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending report so it cannot run after the fragment is destroyed.
            mHandler.removeMessages(MSG_EXPOSURCE);
        }
    }

    private void reportExposureDelay(long delay) {
        if (mHandler != null) {
            // Removing before posting restarts the delay, so only the last request in a burst
            // sends a report.
            mHandler.removeMessages(MSG_EXPOSURCE);
            mHandler.sendEmptyMessageDelayed(MSG_EXPOSURCE, delay);
        }
    }

    /**
     * Passes the title to the callback set by setCommentCallBack. Does nothing if no callback is
     * set.
     */
    public void setCommentTitle(CommentTitle commentTitle) {
        if (commentCallBack != null) {
            commentCallBack.showTitle(commentTitle);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Always asks for page 1. page itself changes only when setCommentData runs.
        mPresenter.loadComments(sortType, mComicId, 1, pageSize);
    }

    /**
     * Same page 1 request as onRefresh, started by the host without a pull gesture.
     */
    public void refreshComment() {
        mPresenter.loadComments(sortType, mComicId, 1, pageSize);
    }

    public void requestComment() {
        mPresenter.loadComments(sortType, mComicId, 1, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the page after the last delivered one. page advances only once setCommentData
        // receives the answer.
        mPresenter.loadComments(sortType, mComicId, page + 1, pageSize);
    }
}
