/*
 * Shows the paged comments of one comic chapter and reports which comments were on screen.
 * bindListeners reads the launch extras and asks CommentChapterPresenter for page 1. The public
 * methods onCommentsLoaded, getCommentError, updateFollowState, updateSupportState,
 * refreshCommentAt and delComment take results and update the adapter. Swipe refresh, load-more
 * and the retry button each turn into another loadComments call. pageIndex, the adapter, and the
 * header and empty-state items are state shared across these callbacks. Exposure reports go
 * through uiHandler with a 100 ms delay and are gated by the paused and needsExposureReport flags
 * that the lifecycle methods set.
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

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.adapter.CommentAdapter;
import com.welbeno.welsara.comment.adapter.chapter.ChapterEmptyStateItem;
import com.welbeno.welsara.comment.adapter.chapter.ChapterHeaderItem;
import com.welbeno.welsara.comment.presenter.CommentChapterPresenter;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节评论列表页面
 */
public class CommentChapterActivity extends BaseMvpSwipeBackActivity<CommentChapterActivity, CommentChapterPresenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Extra keys shared by both startActivity overloads and bindListeners; every value is put as a
     * String, and the two ids are parsed to long when the page opens.
     */
    public static final String COMIC_ID_EXTRA = "comment_comic_id";
    public static final String COMIC_NAME_EXTRA = "comment_comic_name";
    public static final String CONTENT_URL_EXTRA = "comment_content_url";
    public static final String CHAPTER_ID_EXTRA = "comment_chapter_id";
    public static final String CHAPTER_NAME_EXTRA = "comment_chapter_name";
    public static final String CHAPTER_COVER_EXTRA = "comment_chapter_cover";

    /**
     * The only message what value uiHandler acts on; scheduleExposureReport removes pending copies
     * before posting a new one.
     */
    private static final int MSG_REPORT_EXPOSURE = 1;
    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefresh;
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmpty recycler;
    @BindView(R.id.loadingView)
    protected ProgressLoadingView loadingView;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;

    private CommentAdapter commentAdapter;

    /**
     * -1 remains when an id extra is missing or does not parse; reportButtonClick then leaves
     * chapterId out because it only sends ids above 0.
     */
    private long comicId = -1, chapterId = -1;
    private String comicName = "", chapterName = "", chapterCover = "", contentUrl = "";
    /**
     * pageIndex is the last page delivered to onCommentsLoaded, not the last one requested, and
     * onLoadMore asks for pageIndex + 1. pageSize both sizes every request and decides whether
     * more pages may exist.
     */
    private int pageIndex = 1, pageSize = 10;

    /**
     * Created in initParams. The header is inserted once, on a first-page load, and the empty item
     * is used as a footer whenever the list has no comments.
     */
    private ChapterHeaderItem headerAdapter;
    private ChapterEmptyStateItem emptyAdapter;

    //是否需要评论曝光上报
    private boolean needsExposureReport = false;
    // 当前页面是否已暂停(不可见)
    private boolean paused;
    /**
     * The Handler(Callback) constructor without a Looper binds to the thread that creates the
     * activity, so reportExposure runs there.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case MSG_REPORT_EXPOSURE:
                    reportExposure();
                    break;
            }
            return false;
        }
    });

    // 点击事件,进行上报
    private void reportButtonClick(String buttonName) {
        // Clicks always carry the comic id; the chapter id is added only when it is positive, so
        // with the default -1 it is omitted.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("CommentChapter")
                .setTnameInfo(Tname.comment_chapter_page_button_click)
                .setCid(comicId + "")
                .setElementText(buttonName);
        if (chapterId > 0) {
            builder.setChapterId(chapterId + "");
        }
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    /**
     * Builds one exposure event from the comments between the adapter's first and last visible
     * positions, inclusive. It returns early, leaving needsExposureReport set, while paused, when
     * the adapter is empty, when either position is negative, or when no visible item is a
     * CommentBean.
     */
    private void reportExposure() {
        if (paused) {
            return;
        }
        if (commentAdapter == null || commentAdapter.getItemCount() < 1) {
            return;
        }
        int firstVisiblePosition = commentAdapter.getFirstVisiblePosition();
        int lastVisiblePosition = commentAdapter.getLastVisiblePosition();
        if (lastVisiblePosition < 0 || firstVisiblePosition < 0) {
            return;
        }
        // 获取当前首尾可见的数据信息
        List<CommentBean> commentBeans = new ArrayList<>();
        // The instanceof check skips header and footer items. For example, with positions 0 to 3
        // where 0 is the chapter header, three comment ids are collected.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            Object content = commentAdapter.getItem(i);
            if (content instanceof CommentBean) {
                commentBeans.add((CommentBean) content);
            }
        }
        if (commentBeans.isEmpty()) {
            return;
        }

        StringBuilder ids = new StringBuilder();
        for (CommentBean bean : commentBeans) {
            ids.append(bean.id).append(",");
        }
        // Strips the trailing comma: ids 11 and 12 build "11,12," and become "11,12".
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }
        if (TextUtils.isEmpty(ids.toString())) {
            return;
        }
        // Cleared only once a report is actually sent, so a report skipped while paused is retried
        // by onResume.
        needsExposureReport = false;
        ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder()
                .setScreenName("CommentChapter")
                .setCommentIdConcat(ids.toString())
                .setSectionName("章节评论")
                .setCommentType("comment")
                .setCid(comicId + "")
                .setComicName(comicName)
                .setChapterId(chapterId + "")
                .toJsonObject());
    }

    /**
     * Debounces reports: because the pending message is removed first, a burst of calls, such as
     * several scroll stops within 100 ms, yields one report 100 ms after the last call.
     */
    private void scheduleExposureReport(long delayMillis){
        if(uiHandler != null){
            uiHandler.removeMessages(MSG_REPORT_EXPOSURE);
            uiHandler.sendEmptyMessageDelayed(MSG_REPORT_EXPOSURE, delayMillis);
        }
    }

    /**
     * Both ids travel as Strings and are parsed in bindListeners. This overload also passes the
     * content url and chapter cover that the other overload leaves out.
     */
    public static void startActivity(Context context, String comicId, ComicCoverABInfoBean comicCoverInfo, String contentUrl,
                                     String comicName, String chapterId, String chapterName, String chapterCover) {
        Intent intent = new Intent(context, CommentChapterActivity.class);
        intent.putExtra(COMIC_ID_EXTRA, comicId);
        intent.putExtra("intent_ab_test_cover_id", comicCoverInfo);
        intent.putExtra(COMIC_NAME_EXTRA, comicName);
        intent.putExtra(CONTENT_URL_EXTRA, contentUrl);
        intent.putExtra(CHAPTER_ID_EXTRA, chapterId);
        intent.putExtra(CHAPTER_NAME_EXTRA, chapterName);
        intent.putExtra(CHAPTER_COVER_EXTRA, chapterCover);
        ChannelUtils.startActivity(null, context, intent);
    }

    /**
     * Unfollowing is confirmed first; only the positive button calls presenter.followUser with
     * false.
     */
    private void showCancelFollowDialog(final String userId) {
        new CustomDialog.Builder(this)
                .setMessage(getString(R.string.cancel_follow))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog candialog, int whichButton, CharSequence inputText, boolean[] checked) {
                        presenter.followUser(userId, false);
                    }

                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();
    }

    /**
     * Opens the login dialog and returns false when no user is logged in; callers stop on false.
     */
    private boolean checkLoggedIn() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(this, 8);
            return false;
        }
        return true;
    }

    /**
     * Returns false and opens BindUserAccountEdtActivity when a user exists whose ismkxq is not 1.
     * With no user at all it returns true, so callers must check login first.
     */
    private boolean checkAccountBound() {
        if (UserManager.getInstance().getUser() != null
                && UserManager.getInstance().getUser().ismkxq != 1) {
            Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ChannelUtils.startActivity(null, activity, intent);
            return false;
        }
        return true;
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound recycler, refresh layout and
     * loading view.
     */
    private void initRecycler() {
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setHasStableIds(true);
        commentAdapter.setShowChapter(false);
        // 设置上级页面名称
        commentAdapter.setSourceKey("CommentChapter");
        commentAdapter.setPageKey("章节评论");
        recycler.setLayoutManager(new LinearLayoutManagerFix(this));
        recycler.setAdapter(commentAdapter);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // Load-more fires only on an explicit pull; onCommentsLoaded then switches it on or off
        // according to the page size.
        mRefresh.setEnableAutoLoadMore(false);

        recycler.setEmptyView(loadingView);
        // 评论-适配器相关的点击事件
        commentAdapter.setOnActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onFollowClick(View view, String userId, boolean isFollowed) {
                // Uses login request 13, unlike checkLoggedIn, and does not check account binding.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(CommentChapterActivity.this, 13);
                    return;
                }
                // isFollowed true follows at once, while false only opens the confirmation dialog.
                // The click report is sent in both cases, before the dialog is answered.
                reportButtonClick(isFollowed ? "关注" : "取消关注");
                if (isFollowed) {
                    presenter.followUser(userId, true);
                } else {
                    showCancelFollowDialog(userId);
                }
            }

            @Override
            public void onSupportClick(CommentBean comment, TextView txtSupport) {
                // The label comes from the state before the toggle, so issupport 1 reports a
                // cancel.
                reportButtonClick(comment.issupport == 1 ? "点赞-取消" : "点赞-添加");
                presenter.praiseComment(comment);
            }

            @Override
            public void onLookAllClick(CommentBean comment) {
                // Opens the whole comic's comment list with empty cover info; the clicked comment
                // is not passed on.
                CommentActivity.startActivity(CommentChapterActivity.this, comicId + "", ComicCoverABInfoBean.createEmpty(), comicName, CommentAuthCenter.hasSelectedNew());
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only once scrolling settles, so items flung past are not counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureReport(100);
                }
            }
        });

    }

    /**
     * Ends both the refresh and the load-more animation, since a response may answer either kind
     * of request.
     */
    public void finishRefreshing() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // Layout and binding happen here, so initRecycler, the toolbar and status bar calls, and
        // any later method that touches the bound views depend on this running first.
        setContentView(R.layout.activity_comment_chapter);
        ButterKnife.bind(this);
        initRecycler();

        toolBar.setTextCenter(getString(R.string.txt_read_setting_chapter_comment3));
        // 适配沉浸式状态栏
        setStatusBarStyle(mStatusBar);

        headerAdapter = new ChapterHeaderItem();
        emptyAdapter = new ChapterEmptyStateItem();
        emptyAdapter.setState(1);
    }

    public void updateFollowState(String userId, boolean isFollowed) {
        if (commentAdapter != null) {
            commentAdapter.updateFollowState(userId, isFollowed);
        }
    }

    /**
     * Page 1 replaces the list, keeps a single header through addItemIfAbsent, and rebuilds the
     * footers, adding the empty item only when the page is empty. Later pages append. A null list
     * is treated as empty.
     */
    public void onCommentsLoaded(int pageIndex, List<CommentBean> list) {
        this.pageIndex = pageIndex;
        if (list == null) {
            list = new ArrayList<>();
        }
        loadingView.stopLoading();
        if (pageIndex == 1) {
            commentAdapter.addItemIfAbsent(headerAdapter);
            commentAdapter.setItems(list);
            commentAdapter.removeFooters();
            if (list.isEmpty()) {
                commentAdapter.addFooter(emptyAdapter);
            }
        } else {
            commentAdapter.addItems(list);
        }
        // Reached when the adapter holds no data; this showState call differs from the one in
        // getCommentError only in its second flag.
        if (commentAdapter != null && commentAdapter.getDataList().isEmpty()) {
            loadingView.showState(false, false, "");
        }

        finishRefreshing();
        // A short page means the end. With pageSize 10, a page of 7 items disables load-more,
        // while 10 items reset the no-more flag and keep load-more on.
        if (list.size() < pageSize) {
            mRefresh.finishLoadMore();
        } else {
            mRefresh.resetNoMoreData();
        }
        mRefresh.setEnableLoadMore(list.size() >= pageSize);

        // Every load marks an exposure as pending and schedules it, so newly shown comments get
        // reported.
        needsExposureReport = true;
        scheduleExposureReport(100);
    }

    public void setChapterHeader(String comicName, long updateTime, int commentNum) {
        headerAdapter.setComicCoverUrl(comicId + "");
        headerAdapter.setComicName(comicName);
        headerAdapter.setFollowNum(updateTime);
        headerAdapter.setCommentNum(commentNum);
    }

    /**
     * After the adapter removes the deleted comment, an emptied list gets the empty-state footer
     * back, matching what a first-page load does.
     */
    public void delComment(EventCommentDelete event) {
        if (null != commentAdapter) {
            commentAdapter.onCommentDeleted(event);
            if (commentAdapter.getDataCount() == 0) {
                commentAdapter.addFooter(emptyAdapter);
            }
        }
    }

    /**
     * Stops the pull animations and the spinner, then calls showState with its second flag true;
     * the loading view also carries the retry click set in initViews.
     */
    public void getCommentError() {
        finishRefreshing();
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }

    /**
     * 动态设置状态栏，顶部不留白
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    @OnClick({R.id.imgPublish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPublish:
                // Login is checked before account binding, because checkAccountBound passes when
                // there is no user.
                if (!checkLoggedIn()) {
                    return;
                }
                if (!checkAccountBound()) {
                    return;
                }
                CommentPublishActivity.startActivity(this, comicId + "", contentUrl, comicName,
                        0, chapterId + "", chapterId + "", chapterName, chapterCover, false);
                break;
            default:
                // 空实现

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending exposure message so reportExposure does not run after the activity is
        // destroyed.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_REPORT_EXPOSURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps reportExposure from sending while the page is hidden; the pending flag is left as
        // it is.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Sends a report that was skipped, or not yet sent, while the page was paused.
        if (needsExposureReport) {
            scheduleExposureReport(100);
        }
    }

    public void refreshCommentAt(int position) {
        if (commentAdapter != null) {
            commentAdapter.increaseReplyCount(position);
        }
    }

    public void updateSupportState(boolean needsSupport, int supportCount, boolean withAnim) {
        if (commentAdapter != null) {
            commentAdapter.updateSupport(needsSupport, supportCount, withAnim);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // Each extra overrides its default only when present. The shorter startActivity overload
        // therefore leaves contentUrl and chapterCover as empty strings, and an id given with -1
        // as the parse default stays -1 when it does not parse.
        if (getIntent() != null) {
            if (getIntent().hasExtra(COMIC_ID_EXTRA)) {
                comicId = StringUtils.parseLongOrDefault(getIntent().getStringExtra(COMIC_ID_EXTRA), -1);
            }
            if (getIntent().hasExtra(COMIC_NAME_EXTRA)) {
                comicName = getIntent().getStringExtra(COMIC_NAME_EXTRA);
            }
            if (getIntent().hasExtra(CONTENT_URL_EXTRA)) {
                contentUrl = getIntent().getStringExtra(CONTENT_URL_EXTRA);
            }
            if (getIntent().hasExtra(CHAPTER_ID_EXTRA)) {
                chapterId = StringUtils.parseLongOrDefault(getIntent().getStringExtra(CHAPTER_ID_EXTRA), -1);
            }
            if (getIntent().hasExtra(CHAPTER_NAME_EXTRA)) {
                chapterName = getIntent().getStringExtra(CHAPTER_NAME_EXTRA);
            }
            if (getIntent().hasExtra(CHAPTER_COVER_EXTRA)) {
                chapterCover = getIntent().getStringExtra(CHAPTER_COVER_EXTRA);
            }
        }
        // Relies on initParams having created headerAdapter and bound loadingView. Starts the
        // first load with pageIndex, which is still 1 at this point.
        headerAdapter.setComicId(comicId + "");
        loadingView.showState(true, false, "");
        presenter.loadComments(comicId, chapterId, pageIndex, pageSize);
    }

    public static void startActivity(Context context, String id, ComicCoverABInfoBean abInfoBean, String title, String other, String other1) {
        Intent intent = new Intent(context, CommentChapterActivity.class);
        intent.putExtra(COMIC_ID_EXTRA, id);
        intent.putExtra("intent_ab_test_cover_id", abInfoBean);
        intent.putExtra(COMIC_NAME_EXTRA, title);
        intent.putExtra(CHAPTER_ID_EXTRA, other);
        intent.putExtra(CHAPTER_NAME_EXTRA, other1);
        ChannelUtils.startActivity(null, context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Retry always restarts from page 1 and shows the loading state again until a result
        // arrives.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                presenter.loadComments(comicId, chapterId, 1, pageSize);
            }
        });
    }

    /**
     * Requests page 1 without touching pageIndex; the field changes only when that page is
     * delivered to onCommentsLoaded.
     */
    public void loadFirstPage() {
        presenter.loadComments(comicId, chapterId, 1, pageSize);
    }

    @Override
    protected Class<CommentChapterPresenter> getPresenterClass() {
        return CommentChapterPresenter.class;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        presenter.loadComments(comicId, chapterId, pageIndex + 1, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads page 1, which onCommentsLoaded treats as a replacement rather
        // than an append.
        presenter.loadComments(comicId, chapterId, 1, pageSize);
    }
}
