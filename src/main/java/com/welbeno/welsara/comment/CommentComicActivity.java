/*
 * Shows the paged comment list for one comic, with pull-to-refresh, automatic load-more, a publish
 * button and exposure reporting for the comments on screen. bindListeners reads the intent extras
 * written by startActivity and asks the presenter for the reply header and the first page. The
 * presenter answers through the public callbacks, such as onCommentsLoaded, onLoadFailed and
 * updatePraiseState, which drive the refresh layout and the adapter. pageIndex holds the last page
 * that loaded, so load-more asks for the one after it. Exposure reports go through one delayed
 * handler message, so a burst of scroll or load events gives a single report, and needReport keeps
 * a skipped report pending across a pause.
 */
package com.welbeno.welsara.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.adapter.comic.ComicHeaderItem;
import com.welbeno.welsara.comment.adapter.comic.CommentComicAdapter;
import com.welbeno.welsara.comment.adapter.comic.CommentComicItem;
import com.welbeno.welsara.comment.adapter.details.CommentDetailsAdapter;
import com.welbeno.welsara.comment.presenter.CommentComicPresenter;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画评论页面
 */
public class CommentComicActivity extends BaseMvpSwipeBackActivity<CommentComicActivity, CommentComicPresenter>
        implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.header_line)
    View mHeaderLine;
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmpty recycler;

    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefresh;
    /**
     * Last page the presenter reported as loaded; onLoadMore asks for pageIndex + 1 and the
     * empty-view retry asks for pageIndex itself. Starts at 1 for the first request.
     */
    private int pageIndex = 1;
    /**
     * Used both as the request size and as the end-of-list test in onCommentsLoaded: a page
     * shorter than this ends load-more with no more data.
     */
    private int pageSize = 20;

    private static final int MSG_REPORT_EXPOSURE = 1;
    /**
     * Extra keys shared by startActivity and bindListeners; changing only one side leaves the
     * matching field null.
     */
    private static final String EXTRA_COMIC_ID = "COMIC_ID";
    private static final String EXTRA_COMIC_NAME = "COMIC_NAME";
    private static final String EXTRA_COMIC_DESC = "COMIC_DESC";

    private String comicId, comicName, comicDesc;
    private CommentComicAdapter commentAdapter;
    /**
     * While set, reportExposure returns at once and leaves needReport true, so onResume schedules
     * the report again.
     */
    private boolean paused;
    /**
     * Set after every load, cleared only when an exposure report is actually sent.
     */
    private boolean needReport = false;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper, the main
     * thread for activities. Returning false lets the Handler's own handleMessage run after this
     * callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_REPORT_EXPOSURE) {
                reportExposure();
            }
            return false;
        }
    });

    private void scheduleReport(long delay) {
        if (handler != null) {
            // Dropping the pending message first coalesces calls: three idle scroll events 40 ms
            // apart end in one report 100 ms after the last.
            handler.removeMessages(MSG_REPORT_EXPOSURE);
            handler.sendEmptyMessageDelayed(MSG_REPORT_EXPOSURE, delay);
        }
    }

    /**
     * Entry point for other screens; the three values become comicId, comicName and comicDesc when
     * bindListeners reads the intent.
     */
    public static void startActivity(Context context, String id, String name, String desc) {
        Intent intent = new Intent(context, CommentComicActivity.class);
        intent.putExtra(EXTRA_COMIC_ID, id);
        intent.putExtra(EXTRA_COMIC_NAME, name);
        intent.putExtra(EXTRA_COMIC_DESC, desc);
        ChannelUtils.startActivity(context, intent);
    }

    /**
     * Runs from initParams after ButterKnife has bound the views; it creates commentAdapter, which
     * bindListeners and every presenter callback use.
     */
    private void initViews() {
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setEnableAutoLoadMore(true);
        commentAdapter = new CommentComicAdapter(this);
        // Lets RecyclerView keep views matched to items across updates, as long as the adapter
        // returns a fixed id per item.
        commentAdapter.setHasStableIds(true);
        recycler.setLayoutManager(new LinearLayoutManagerFix(this));
        recycler.setAdapter(commentAdapter);
        commentAdapter.setActionListener(new CommentComicAdapter.CommentActionListener() {
            @Override
            public void onCommentTextClick(CommentBean commentBean, TextView textView) {
                // Disables the view briefly so a double tap does not send two praise requests. The
                // label reflects the state before the toggle: issupport == 1 reports the cancel
                // label, any other value the add label.
                ChannelUtils.disableViewBriefly(textView);
                String templateStr = commentBean.issupport == 1 ? "点赞-取消" : "点赞-添加";
                reportButtonClick(templateStr);
                presenter.praiseComment(commentBean);
            }

            @Override
            public void onCommentClick(CommentBean commentBean) {
                // Opens the comment screen for the same comic, with an empty cover-info bean and
                // the auth center's current selection flag.
                CommentActivity.startActivity(CommentComicActivity.this, "" + comicId, ComicCoverABInfoBean.createEmpty(),
                        comicName, CommentAuthCenter.hasSelectedNew());
            }
        });
        commentAdapter.setDetailsListener(new CommentDetailsAdapter.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Empty-view retry: footer goes back to state 0 and the request repeats pageIndex,
                // the last page that loaded, not the next one.
                commentAdapter.updateFooterState(0, false);
                presenter.loadComments(comicId, pageIndex, pageSize);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only once scrolling settles, 100 ms later through scheduleReport, so a
                // fling does not report every row it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleReport(100);
                }
            }
        });
    }

    /**
     * Sends one click event tagged with this page name, the comic id and the given button label.
     */
    private void reportButtonClick(String name) {
        ReportParams.ReportParamsBuilder builder = ReportParams.builder()
                .setPageName("CommentComic")
                .setTname(Tname.comment_comic_page_button_click)
                .setComicId(comicId)
                .setButtonName(name);
        ReportHelper.getInstance().reportClick(builder.build());
    }

    // 上报当前可见评论的曝光
    private void reportExposure() {
        if (paused) {
            return;
        }
        // Collects the comments between the adapter's first and last visible positions, skipping
        // items that are not CommentComicItem and null comments; a negative position means nothing
        // is laid out and no report is sent.
        if (commentAdapter != null && commentAdapter.getItemCount() >= 1) {
            int firstVisibleItem = commentAdapter.getFirstVisiblePosition();
            int lastVisibleItem = commentAdapter.getLastVisiblePosition();
            if (lastVisibleItem >= 0 && firstVisibleItem >= 0) {
                List<CommentBean> commentList = new ArrayList<>();
                for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
                    MulItem item = commentAdapter.getItem(index);
                    if (item instanceof CommentComicItem) {
                        CommentBean bean = ((CommentComicItem) item).getComment();
                        if (bean != null) {
                            commentList.add(bean);
                        }
                    }
                }

                if (!commentList.isEmpty()) {
                    // Ids are joined with commas and the trailing one is dropped: comments 12 and
                    // 34 give "12,34," and then "12,34".
                    StringBuilder comment_ids = new StringBuilder();
                    for (CommentBean bean : commentList) {
                        comment_ids.append(bean.id).append(",");
                    }

                    if (comment_ids.length() > 1) {
                        comment_ids.deleteCharAt(comment_ids.length() - 1);
                    }
                    if (!TextUtils.isEmpty(comment_ids.toString())) {
                        // If no comment was visible, this line is not reached, needReport stays
                        // true and onResume tries again.
                        needReport = false;
                        ReportParams.ReportParamsBuilder builder = ReportParams.builder()
                                .setPageName("CommentComic")
                                .setItemIds(comment_ids.toString())
                                .setItemType("comment")
                                .setComicId(comicId)
                                .setComicName(comicName);
                        ReportHelper.getInstance().reportExposure(builder.build());
                    }
                }
            }
        }
    }

    /**
     * Inflates and binds the layout before initViews, which needs the bound views; this must run
     * before bindListeners, which uses commentAdapter.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_comment_comic);
        ButterKnife.bind(this);
        mHeaderLine.setVisibility(View.VISIBLE);
        myToolBar.setVisibility(View.VISIBLE);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
        initViews();
    }


    /**
     * Passes a praise result from the presenter to the adapter, matched by comment id; does
     * nothing before initViews has created the adapter.
     */
    public void updatePraiseState(String commentId, boolean isPraised) {
        if (commentAdapter != null) {
            commentAdapter.updateFocusState(commentId, isPraised);
        }
    }

    /**
     * Presenter callback for a loaded page. pageIndex moves to page even when the list is empty.
     * With an empty list, the footer goes to state 1 with the flag true only for page 1, and
     * load-more is switched off on page 1 but kept on for later pages. With pageSize 20, a full
     * page of 20 resets the no-more-data state and 15 items end load-more with no more data. Page
     * 1 goes to insertComments and later pages to replaceComments; every path schedules an
     * exposure report.
     */
    public void onCommentsLoaded(int page, List<CommentComicItem> commentList) {
        stopRefresh();

        pageIndex = page;
        mRefresh.finishRefresh();
        if (commentAdapter != null) {
            if (commentList.isEmpty()) {
                commentAdapter.updateFooterState(1, page == 1);
                mRefresh.setEnableLoadMore(page != 1);
                mRefresh.finishLoadMore();
            } else {
                if (commentList.size() < pageSize) {
                    mRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    mRefresh.resetNoMoreData();
                    mRefresh.finishLoadMore();
                }
                mRefresh.setEnableLoadMore(true);
                if (page == 1) {
                    commentAdapter.insertComments(commentList);
                } else {
                    commentAdapter.replaceComments(commentList);
                }
            }
        } else {
            mRefresh.finishLoadMore();
        }
        needReport = true;
        scheduleReport(100);
    }

    public void onCommentItemChanged(ComicHeaderItem headerItem) {
        if (commentAdapter != null) {
            commentAdapter.addHeader(headerItem);
        }
    }

    public void delComment(EventCommentDelete event) {
        if (commentAdapter != null) {
            commentAdapter.onCommentDeleted(event);
        }
    }

    /**
     * Status bar colours are applied once the window exists; the last flag is the inverse of the
     * data source's isStyleSecond.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 统一设置状态栏颜色
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    /**
     * Disables the button through ChannelUtils, reports the click, then opens the publish screen
     * for this comic.
     */
    @OnClick({R.id.imgPublish})
    public void onClick(View view) {
        if (view.getId() == R.id.imgPublish) {
            ChannelUtils.disableViewForSecond(view);
            reportButtonClick("发帖");
            CommentPublishActivity.startActivity(this, comicId, "", comicName, 0, "", "", "", true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * A report that was skipped while paused, or never sent, is scheduled again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (needReport) {
            scheduleReport(100);
        }
    }

    /**
     * pageIndex is left as it was, so the next load-more or retry asks for the same page again;
     * the footer goes to state 2.
     */
    public void onLoadFailed(int pageIndex) {
        stopRefresh();
        mRefresh.finishLoadMore();
        commentAdapter.updateFooterState(2, false);
    }

    public void removeCommentAt(int position) {
        if (commentAdapter != null) {
            commentAdapter.onCommentReplyAdded(position);
        }
    }

    public void updateCommentSupport(boolean support, int supportNum, boolean isReply) {
        if (commentAdapter != null) {
            commentAdapter.updateSupportState(support, supportNum, isReply);
        }
    }


    /**
     * Null-checked, so a call is harmless before binding or after unbind has cleared mRefresh.
     */
    public void stopRefresh() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
        }
    }


    /**
     * Each extra is read only if present, so a missing one leaves its field null. The title is set
     * only for a non-empty name. The method then asks the presenter for the reply header and for
     * page 1.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_COMIC_ID)) {
            comicId = getIntent().getStringExtra(EXTRA_COMIC_ID);
        }

        if (getIntent().hasExtra(EXTRA_COMIC_NAME)) {
            comicName = getIntent().getStringExtra(EXTRA_COMIC_NAME);
        }

        if (getIntent().hasExtra(EXTRA_COMIC_DESC)) {
            comicDesc = getIntent().getStringExtra(EXTRA_COMIC_DESC);
        }

        if (!TextUtils.isEmpty(comicName)) {
            myToolBar.setTitle(comicName);
        }
        presenter.showReply(comicId, comicDesc);

        commentAdapter.updateFooterState(0, false);
        presenter.loadComments(comicId, pageIndex, pageSize);
    }

    @Override
    protected Class<CommentComicPresenter> getPresenterClass() {
        return CommentComicPresenter.class;
    }

    /**
     * pageIndex changes only in onCommentsLoaded, so two load-more calls before a response both
     * ask for the same page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadComments(comicId, pageIndex + 1, pageSize);
    }

    /**
     * Pull-to-refresh always asks for page 1; pageIndex returns to 1 once that page arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadComments(comicId, 1, pageSize);
    }

    /**
     * Same request as onRefresh, for callers outside the refresh layout.
     */
    public void reloadFirstPage() {
        presenter.loadComments(comicId, 1, pageSize);
    }
}
