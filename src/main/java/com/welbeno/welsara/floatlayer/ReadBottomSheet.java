/*
 * Runs a bottom-sheet dialog that previews one comic chapter as a vertical list of page images,
 * with a header, a footer and, when enabled, a row of recommendations. The presenter loads the
 * chapter after onCreate and calls back loadPageBeanSuccess or loadPageBeanFail. On success the
 * first page is shown at once and the rest are appended later from a posted runnable. Scroll and
 * touch listeners on the RecyclerView drive the top bar, swipe-to-dismiss and
 * pull-up-to-next-chapter, and they record which pages were seen. Timers start in onStart,
 * onResume and on every scroll, and onStop turns the collected read info into chapter, read-time
 * and recommendation reports.
 */
package com.welbeno.welsara.floatlayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.SimpleAnimatorListener;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canadapter.CanRViewHolder;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canrecyclerview.CanLinearLayoutManager;
import com.welbeno.welsara.R;
import com.cytatro.utils.ContextUtils;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.floatlayer.model.bean.PageBean;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterContentTypeChecker;
import com.welbeno.welsara.icartoon.model.ChapterExclusiveComic;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterReadRecorder;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadTimeTracker;
import com.welbeno.welsara.icartoon.utils.ActivityCheckUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.ChapterReadInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.newdetail.share.ShareComicInfoBean;
import com.welbeno.welsara.share.bean.ShareComicParams;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welsara.business.PageInfoManager;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.swipeback.SwipeBackDialogFragment;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;
import welsara.trace_event.bean.ComicChapterReadEvent;
import welsara.trace_event.bean.ComicReadEvent;
import xndm.welsara.view_position_manager.utils.TraceStackManager;

/**
 * Acts as the MvpView of ReadBottomSheetPresenter, which is created and attached in the
 * constructor and hands load results back through loadPageBeanSuccess and loadPageBeanFail.
 */
public class ReadBottomSheet extends SwipeBackDialogFragment implements MvpView {

    /**
     * Each instance gets its own tag from toString(), and dismissAllowingStateLoss cancels network
     * calls registered under it, so closing one sheet does not cancel another's requests.
     */
    private final String TAG = toString();

    public final static String FRAGMENT_TAG = "readBottomSheet";
    /**
     * Created and attached in the constructor, so it already exists when onCreate calls loadComic.
     */
    ReadBottomSheetPresenter mReadBottomSheetPresenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mProgressLoadingView;
    private String mComicId;
    private String mComicName;
    private LayerComicBean mLayerComicBean;
    private String mLabelName;
    private String mSectionId;
    private HomeBottomSheetAdapter mAdapter;
    private RecyclerView.OnScrollListener onScrollListener;
    private RecyclerView.SimpleOnItemTouchListener onItemTouchListener;
    private ComicClickInfo comicClickInfo;
    private String mReadReferrer;
    private ShareManager mShareBottom;

    private long touchDownTime;
    private float mStartX;
    private float mStartY;
    private float dx;
    private float dy;
    /**
     * Set to 100dp in onCreate. It is both the scroll distance that counts as full screen and the
     * amount subtracted from the peek height.
     */
    private int mMaxCheckHeight;
    /**
     * Makes onLoadNext open the next chapter only once, even if several pull-up gestures arrive
     * before the sheet closes.
     */
    private boolean isGoToRead;
    /**
     * Set whenever the user leaves for the reader or the detail page. requestRecommendComicData
     * reads it in onStop to choose between setting the read context and flushing the related list.
     */
    private boolean isGotoReadOrDetail;
    /**
     * Written both by the scroll listener (scrolled past mMaxCheckHeight) and by the sheet's
     * onSlide (offset exactly 1). Taps toggle the top bar only when it is true, and the swipe-down
     * dismiss works only when it is false.
     */
    private boolean isFullScreen = false;
    /**
     * Flipped when a show or hide animation starts, not when it ends, so a second gesture during
     * the 250ms animation already sees the new state.
     */
    private boolean isTopShowing = false;
    private ValueAnimator showAnim;
    private ValueAnimator hideAnim;
    private ShareView mShareView;

    @BindView(R.id.ll_top)
    RelativeLayout mTopLayout;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_detail)
    ImageView iv_detail;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Running sum of the vertical scroll deltas since the list was created. It is compared with
     * mMaxCheckHeight to decide whether the page counts as full screen.
     */
    private int mScrolledY = 0;
    /**
     * Picked once in the constructor. It also decides in getRecommend whether recommendations are
     * requested at all.
     */
    private FloatLayerItemHandler homeBottomSheetModel;
    /**
     * -1 marks "not passed". requestRecommendComicData treats only a positive order and a
     * non-negative channel as coming from the home float entry.
     */
    private int mSectionOrder = -1;
    private int mChanneId = -1;
    //-------------------------------------上报相关变量-------------------------------------------
    private long mStartReadTime; //开始阅读时的时间戳
    /**
     * Filled by reportFloatRead after a successful load. The empty default makes reportReadTime
     * fall back to its placeholder chapter id.
     */
    private String chapterTopicId = "";
    private XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean = null;
    private String chapterName = "";
    private ReadTimeTracker readTaskTimeHelper;
    private int pageAll;//总页数
    /**
     * Last page seen by checkChapterReadMaxPageIndex. getLastIndex prefers it to a live lookup, so
     * the end page can still be read after the list view is gone.
     */
    private PageBean mCurrentPageBean;
    private ReadCollectionHelper mReadCollectionHelper;

    /**
     * Most times the append runnable defers itself while layout is being computed. At 100ms per
     * deferral, it stops trying after about 1.5 seconds.
     */
    private static final int MAX_DELAY_TIME = 15;
    /**
     * First page number and page size passed to the recommendation request in getRecommend.
     */
    private int mPageNum = 1,mPageSize = 6;

    /**
     * Full page list from the latest load. Only its first entry is given to the adapter at first,
     * and the rest wait here until the adapter reports it has finished.
     */
    private List<PageBean> lastTransformResult;
    /**
     * Delay in milliseconds before retrying the append when the RecyclerView is still computing
     * layout.
     */
    private long delayNotifyTime = 100;
    private int delayTimes = 0;
    /**
     * Adapter position and count of the pending insert, set by setRemainPageDataList. A negative
     * position or zero count tells the runnable that nothing is pending.
     */
    private int startPosition = -1;
    private int itemCount = 0;
    /**
     * Appends the held-back pages while no layout pass is running. After the insert it clears all
     * pending state, so a second run does nothing.
     */
    private final Runnable setRemainPageDataListRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns quietly when the view is gone or nothing is pending, for example after
            // onDestroyView has torn down the list.
            if(recyclerView == null || mAdapter == null || startPosition < 0 || itemCount == 0){
                return;
            }
            // Stops rescheduling once the retry cap is reached.
            if(delayTimes >= MAX_DELAY_TIME){
                return;
            }
            // Stops any fling first, so the insert does not happen in the middle of scroll-driven
            // layout.
            recyclerView.stopScroll();
            // Notifying the adapter while RecyclerView computes layout is rejected, so the
            // runnable posts itself again and counts the attempt.
            if (recyclerView.isComputingLayout()) {
                delayTimes++;
                recyclerView.postDelayed(setRemainPageDataListRunnable, delayNotifyTime);
                return;
            }

            // The held-back pages are appended here, next to their insert notification, so no
            // layout pass sees the list changed before the notify.
            mAdapter.getChildList().addAll(lastTransformResult.subList(1, lastTransformResult.size()));
            mAdapter.notifyItemRangeInserted(startPosition,itemCount);
            // Resetting the counters lets a later load start with a fresh retry budget.
            startPosition = -1;
            itemCount = 0;
            delayTimes = 0;
            lastTransformResult.clear();
            lastTransformResult = null;
        }
    };

    /**
     * The presenter and item binder are built here rather than in onCreate, so they exist before
     * any lifecycle callback runs.
     */
    public ReadBottomSheet() {
        mReadBottomSheetPresenter = new ReadBottomSheetPresenter();
        mReadBottomSheetPresenter.attachView(this);
        initHomeBottomSheetModel();
    }

    /**
     * 判断使用哪一套模块化实体
     */
    private void initHomeBottomSheetModel() {
        // The teenager-mode check is read once, at construction. A mode change while the sheet is
        // open has no effect on it.
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            homeBottomSheetModel = new FloatLayerItemDefault();
        } else {
            homeBottomSheetModel = new HomeBottomSheetItemBinder();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style must be set before super.onCreate, because the dialog and its theme are built
        // from it later in the DialogFragment lifecycle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.sheetDialog_read_float);
        super.onCreate(savedInstanceState);
        // Computed here because setBottomSheetBehavior and the scroll listener, both run from
        // onViewCreated, depend on it.
        mMaxCheckHeight = DensityUtils.dp2px(100);
        //阅读页浮层pv
        ClickTraceManager.getInstance().onPageEnter("read_floatting_layer", hashCode());
        // Arguments must be read before the tracker and the presenter are created, since both take
        // mComicId.
        initParams();
        readTaskTimeHelper = new ReadTimeTracker(mComicId);
        readTaskTimeHelper.getReadInfo().setReferrer(mReadReferrer);
        mReadCollectionHelper = new ReadCollectionHelper(getActivity());
        // The load starts before the view exists; its result arrives through loadPageBeanSuccess
        // or loadPageBeanFail.
        mReadBottomSheetPresenter.loadComic(mComicId);
    }

    /**
     * Only the id and name are stored here. The fluent setters below add more keys to this same
     * Bundle, and they must run before onCreate reads it.
     */
    public static ReadBottomSheet getInstance(String comicId, String comicName) {
        ReadBottomSheet readBottomSheet = new ReadBottomSheet();
        Bundle args = new Bundle();
        args.putString("comic_id", comicId);
        args.putString("comic_name", comicName);
        readBottomSheet.setArguments(args);
        return readBottomSheet;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_read_sheet;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    private void initLoadingView() {
        // Retry hides the error view and repeats the same load that onCreate started.
        mProgressLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressLoadingView.setVisibility(View.GONE);
                mReadBottomSheetPresenter.loadComic(mComicId);
            }
        });
    }

    private void initDefaultHeader() {
        // Placeholder header holding only the id and name, shown until loadPageBeanSuccess
        // replaces it with the full bean.
        LayerComicBean layerComicBean = new LayerComicBean();
        layerComicBean.comicId = mComicId;
        layerComicBean.comicName = mComicName;
        mAdapter.setHeader(layerComicBean);
    }

    /**
     * Int keys keep the field's -1 default when missing. String keys stay null. With no Bundle at
     * all, every field keeps its default.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mComicId = bundle.getString("comic_id");
            mComicName = bundle.getString("comic_name");
            mSectionId = bundle.getString("intent_section_id");
            mChanneId = bundle.getInt("intent_tab_channel_id", mChanneId);
            mSectionOrder = bundle.getInt("intent_section_order", mSectionOrder);
            mReadReferrer = bundle.getString("intent_key_page_source");
            mLabelName = bundle.getString("intent_tab_channel_name");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {

        // The RecyclerView itself is the bottom-sheet child, so drag-to-hide and peek height apply
        // to the list.
        setBottomSheetBehavior(recyclerView);
        CanLinearLayoutManager canLinearLayoutManager = new CanLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Extra layout space of two screen heights makes the manager lay out pages well beyond the
        // visible area, so images start loading before they scroll in.
        canLinearLayoutManager.setExtraLayoutSpace(getContext().getResources().getDisplayMetrics().heightPixels * 2);
        recyclerView.setLayoutManager(canLinearLayoutManager);
        // Three layouts are passed in: page item, header and footer. Page items are the view type
        // 0 that getCurrentPageBean looks for.
        mAdapter = new HomeBottomSheetAdapter(recyclerView, homeBottomSheetModel,
                R.layout.item_home_bottom_sheet,
                R.layout.header_home_bottom_sheet,
                R.layout.footer_home_bottom_sheet);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setCollectHelper(mReadCollectionHelper);
        mAdapter.setComicId(mComicId);
        mAdapter.setSourcePage(mComicName);
        mAdapter.setScreenName("read_floatting_layer");
        // Every navigating action sets isGotoReadOrDetail and then dismisses through
        // dismissFragment, which waits 500ms by default so the new screen can start first.
        mAdapter.setListener(new HomeBottomSheetAdapter.ItemActionListener() {

            @Override
            public void onChapterClick(View v, String comicId, String chapterTopicId) {
                //防止快速点击
                ComicUtils.disableViewBriefly(v);
                // Offline, the no-network dialog is shown and the sheet stays open. Nothing is
                // reported and the flag is not set.
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    // 无网络弹出无网络dialog
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                } else {
                    // The flag is set before navigating, so onStop, which runs once the sheet
                    // closes, sees that the user went on to read.
                    isGotoReadOrDetail = true;
                    gotoReadActivity(comicId, chapterTopicId);
                    // Passes the clicked view, so the dismiss is posted on it with the 500ms
                    // delay.
                    dismissFragment(v);
                }
            }

            @Override
            public void onVideoClick(View v, LayerComicBean LayerComicBean) {
                //防止快速点击
                ComicUtils.disableViewBriefly(v);
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    // 无网络弹出无网络dialog
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                } else {
                    // Builds the element text from the bean's chapter, so comicChapterBean must be
                    // non-null for a video click.
                    String elementText = String.format("V漫-%s-%s", LayerComicBean.comicName, LayerComicBean.comicChapterBean.chapter_name);
                    ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                            .setElementText(elementText)
                            .setTnameInfo(Tname.home_bottom_sheet_button)
                            .setScreenName("read_floatting_layer")
                            .setCid(LayerComicBean.comicId)
                            .setComicName(LayerComicBean.comicName)
                            .setChapterId(LayerComicBean.comicChapterBean.chapter_topic_id)
                            .setChapterName(LayerComicBean.comicChapterBean.chapter_name)
                            .toJsonObject());
                    isGotoReadOrDetail = true;
                    gotoReadActivity(LayerComicBean.comicId, LayerComicBean.comicChapterBean.chapter_topic_id);
                    dismissFragment(v);
                }
            }

            @Override
            public void onFooterCollectClick(View v, LayerComicBean layerComicBean) {
                //防止快速点击
                ComicUtils.disableViewBriefly(v);
                // A collected comic is un-collected. Otherwise it is collected with a toast and a
                // click report. The UI state is updated later through getCollectionStatus and
                // setCollectState.
                if (layerComicBean.isCollected) {
                    mReadCollectionHelper.handleCollectActionSimple(layerComicBean.comicId, 1, false);
                } else {
                    if (mReadCollectionHelper != null) {
                        mReadCollectionHelper.setToastEnabled(true);
                        mReadCollectionHelper.collectComicWithoutDetail(layerComicBean.comicId, true, false, true);
                        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                                .setTnameInfo(Tname.home_bottom_sheet_button)
                                .setElementText(getResources().getString(R.string.msg_subscribe))
                                .setTitle(getReportTitle())
                                .setScreenName("read_floatting_layer")
                                .setArgs1(getReportArgs("collection"))
                                .setCid(mComicId)
                                .setComicName(mComicName)
                                .setSectionId(mSectionId)
                                .setLabelType(mLabelName)
                                .toJsonObject());
                    }
                }
            }

            @Override
            public void onNextClick(View v, LayerComicBean layerComicBean) {
                //防止快速点击
                ComicUtils.disableViewBriefly(v);
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    // 无网络弹出无网络dialog
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                } else {
                    isGotoReadOrDetail = true;
                    ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                            .setTnameInfo(Tname.home_bottom_sheet_button)
                            .setElementText(getResources().getString(R.string.header_next_chapter))
                            .setTitle(getReportTitle())
                            .setScreenName("read_floatting_layer")
                            .setArgs1(getReportArgs("click_next"))
                            .setCid(mComicId)
                            .setComicName(mComicName)
                            .setSectionId(mSectionId)
                            .setLabelType(mLabelName)
                            .toJsonObject());
                    // Opens the chapter referenced by the footer bean, the same path onLoadNext
                    // uses, but with fromBottom false.
                    goToReadActivity(layerComicBean, false);
                    dismissFragment(v);
                }
            }

            @Override
            public void onRecommendClick(View view) {
                // Closes without delay and without setting isGotoReadOrDetail, so onStop treats it
                // as a plain exit.
                dismissFragment(view, false);
            }

            @Override
            public void onItemClick(View view) {
                ComicUtils.disableViewBriefly(view);
                // Opens the share sheet over this dialog, which stays open.
                go2Share();
            }

            @Override
            public void onChapterSelected(View v, String chapterName) {
                ComicUtils.disableViewBriefly(v);
                // Selecting a chapter only reports a click. It does not navigate or close the
                // sheet.
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.home_bottom_sheet_button)
                        .setElementText(chapterName)
                        .setTitle(getReportTitle())
                        .setScreenName("read_floatting_layer")
                        .setCid(mComicId)
                        .setComicName(mComicName)
                        .setSectionId(mSectionId)
                        .setLabelType(mLabelName)
                        .toJsonObject());
            }

            @Override
            public void onAllChaptersClick(View v) {
                isGotoReadOrDetail = true;
                // Opens the detail page with type 1, the same call the top bar's detail icon
                // makes.
                ComicUtils.startComicDetailWithType(v,getActivity(), mComicId,
                        mComicName, 1);
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.home_bottom_sheet_button)
                        .setElementText(getResources().getString(R.string.all_chapter_str))
                        .setTitle(getReportTitle())
                        .setScreenName("read_floatting_layer")
                        .setArgs1(getReportArgs("click_detail"))
                        .setCid(mComicId)
                        .setComicName(mComicName)
                        .setSectionId(mSectionId)
                        .setLabelType(mLabelName)
                        .toJsonObject());
                dismissFragment(v);
            }
        });
        // The adapter's finish signal is what triggers appending the pages held back by
        // setPageDataList.
        mAdapter.setFinishCallback(new HomeBottomSheetAdapter.FinishCallback() {
            @Override
            public void finish() {
                setRemainPageDataList();
            }
        });

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the visible page is recorded and the recommendation view
                // is paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mAdapter != null) {
                        checkChapterReadMaxPageIndex();
                        mAdapter.pauseRecommendView();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event restarts the read and active timers that onPause stopped, so
                // scrolling itself counts as activity.
                startCountTime(); // 启动阅读计时器
                // Scrolling down adds positive dy and scrolling up subtracts it, so the sum tracks
                // the net offset from the top.
                mScrolledY += dy;
                // For example, with 100dp at a density of 3, the threshold is 300px. After a net
                // 320px down the page is full screen and a flick down of more than 10px hides the
                // bar.
                if (mScrolledY > mMaxCheckHeight) {
                    isFullScreen = true;
                    // A 10px dead band in each direction stops small jitters from starting the bar
                    // animations.
                    if (dy > 10 && isTopShowing) {
                        startHidePanelAnimation();
                    }
                    if (dy < -10 && !isTopShowing) {
                        startShowPanelAnimation();
                    }
                } else {
                    // Back near the top, the bar is removed at once, without animation.
                    isFullScreen = false;
                    mTopLayout.setVisibility(View.GONE);
                }
                // Records the page on every scroll event, so pages passed quickly also reach the
                // read info's min and max.
                checkChapterReadMaxPageIndex();
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);
        onItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only watches the gesture and always returns the default from super, so the
                // RecyclerView still handles scrolling. Distances are in raw screen pixels.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Down starts the gesture clock and sets the origin that the move and up
                        // branches measure from.
                        touchDownTime = System.currentTimeMillis();
                        // 按下时记录按下位置的X，Y坐标
                        mStartX = e.getRawX();
                        mStartY = e.getRawY();
                        break;
                    }
                    // dx and dy are recomputed on every move, so at up they hold the distance from
                    // the down point to the last move.
                    case MotionEvent.ACTION_MOVE: {
                        // 滑动时分别计算X，Y坐标移动的位置
                        dx = e.getRawX() - mStartX;
                        dy = e.getRawY() - mStartY;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // 抬起时，根据dx,dy值
                        long timeMillis = System.currentTimeMillis() - touchDownTime;
                        // A tap is 200ms or less and under 10px in both axes. It toggles the top
                        // bar only in full screen. A slower downward drag of more than 150px,
                        // lasting between 250ms and 1500ms and made while not full screen,
                        // dismisses the sheet.
                        if (timeMillis <= 200 && (Math.abs(dx) < 10 && Math.abs(dy) < 10)) {
                            if (isFullScreen) {
                                if (isTopShowing) {
                                    startHidePanelAnimation();
                                } else {
                                    startShowPanelAnimation();
                                }
                            }
                        } else if (!isFullScreen && dy > 150 && (timeMillis > 250 && timeMillis < 1500)) {
                            //如果滑动时间超过250ms且小于1500ms，且dy大于150，dissmiss
                            dismissAllowingStateLoss();
                        }

                        // Opening the next chapter needs the bottom text fully shown, no further
                        // downward scroll, and an upward drag of more than 350px. For example, a
                        // drag from y=1200 up to y=800 gives dy=-400, which qualifies.
                        if (isScrollToBottom() && !recyclerView.canScrollVertically(1) && dy < -350) {
                            onLoadNext();
                        }
                        // dx, dy and the start point are reset here.
                        mStartY = 0;
                        mStartX = 0;
                        dx = 0;
                        dy = 0;
                        break;
                    }
                    // Other actions, such as extra pointers, only clear the start point. dx and dy
                    // keep their last values.
                    default: {
                        mStartY = 0;
                        mStartX = 0;
                        break;
                    }
                }
                return super.onInterceptTouchEvent(rv, e);
            }

        };
        recyclerView.addOnItemTouchListener(onItemTouchListener);

    }

    /**
     * Runs from the adapter's finish callback. It only works out where the remaining pages go; the
     * runnable performs the insert.
     */
    private void setRemainPageDataList() {
        if(CollectionUtils.isListEmpty(lastTransformResult)){
            return;
        }
        // With a single page, the adapter already holds everything, so the pending list is
        // dropped.
        if(lastTransformResult.size() == 1){
            lastTransformResult.clear();
            lastTransformResult = null;
            return;
        }
        // The copy without the first entry is used only for its size. The runnable takes the pages
        // from lastTransformResult itself.
        List<PageBean> mRemainPageDataList = new ArrayList<>(lastTransformResult);
        mRemainPageDataList.remove(0);
        // Inserts after the adapter's current items, moved by one when a header exists. For
        // example, 1 page plus a header gives position 2, and 20 loaded pages give itemCount 19.
        startPosition = mAdapter.getItemCount() + (mAdapter.getHeader() == null ? 0 : 1);
        itemCount = mRemainPageDataList.size();
        // Posting defers the insert out of the adapter callback that invoked this method.
        recyclerView.post(setRemainPageDataListRunnable);
    }

    /**
     * True only when the last adapter position is visible and the adapter's bottom text view is
     * shown at least 38dp tall. Without a LinearLayoutManager or that view, it is false.
     */
    private boolean isScrollToBottom() {
        if (recyclerView == null || mAdapter == null) {
            return false;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            boolean lastPosition = linearLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1;
            if (lastPosition && mAdapter.getBottomTextView() != null) {
                // The visible height is compared in pixels, so 38dp converts through the device
                // density.
                return ViewUtils.getVisibleHeight(mAdapter.getBottomTextView()) >= DensityUtils.dp2px(38);
            }
        }
        return false;
    }

    /**
     * Goes to the next chapter only when a bean is loaded and it is not the newest chapter.
     * Otherwise the pull-up gesture does nothing.
     */
    private void onLoadNext() {
        if (!isGoToRead) {
            if (mLayerComicBean != null && !mLayerComicBean.isNewestChapter()) {
                isGoToRead = true;
                goToReadActivity(mLayerComicBean, true);
                dismissFragment(recyclerView);
            }
        }
    }

    /**
     * 收起顶部栏
     */
    private void startHidePanelAnimation() {
        // The animation runs the fraction from 0 to 1 and moves the bar from 0 up by its full
        // height. A new animator is built for each call.
        hideAnim = ValueAnimator.ofFloat(0, 1).setDuration(250);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                mTopLayout.setTranslationY(-mTopLayout.getHeight() * factor);
            }
        });
        // Cancelling a running show animation keeps two animators from writing translationY in
        // opposite directions.
        if (showAnim != null && showAnim.isRunning()) {
            showAnim.cancel();
        }
        hideAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTopLayout.setVisibility(View.GONE);
            }
        });
        hideAnim.start();
        // The state and the status-bar style change at once. The bar is set to GONE only when the
        // animation ends.
        isTopShowing = false;
        showStatuBar(false);
    }

    /**
     * 展开顶部栏
     */
    private void startShowPanelAnimation() {
        // Mirrors the hide animation, moving the bar from its full height above back to 0.
        showAnim = ValueAnimator.ofFloat(0, 1).setDuration(250);
        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                mTopLayout.setTranslationY(-mTopLayout.getHeight() * (1 - factor));
            }
        });
        if (hideAnim != null && hideAnim.isRunning()) {
            hideAnim.cancel();
        }
        showAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The bar must be visible as soon as it starts sliding in, since the scroll
                // listener or a hide may have set it to GONE.
                mTopLayout.setVisibility(View.VISIBLE);
            }

        });
        showAnim.start();
        isTopShowing = true;
        showStatuBar(true);
    }

    /**
     * Sets up the top bar that appears once the list is scrolled past the threshold: back closes,
     * and detail opens the detail page and closes after the delay.
     */
    private void initTopView() {
        // Top padding equal to the notch inset keeps the bar's content out of the cutout, since
        // setWindowParams lets the window draw there.
        mTopLayout.setPadding(0, ScreenNotchHelper.getInstance().getTopInset(), 0, 0);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGotoReadOrDetail = true;
                ComicUtils.startComicDetailWithType(view, getActivity(), mComicId,
                        mComicName, 1);
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.home_bottom_sheet_button)
                        .setElementText("顶部详情")
                        .setTitle(getReportTitle())
                        .setScreenName("read_floatting_layer")
                        .setArgs1(getReportArgs("click_top_detail"))
                        .setCid(mComicId)
                        .setComicName(mComicName)
                        .setSectionId(mSectionId)
                        .setLabelType(mLabelName)
                        .toJsonObject());
                dismissFragment(view);
            }
        });
    }

    private void setTopTitle(LayerComicBean layerComicBean) {
        ChapterListItemBean comicChapterBean = layerComicBean.comicChapterBean;
        // A missing chapter bean clears the title instead of failing.
        String chapterName = comicChapterBean == null ? null : comicChapterBean.chapter_name;
        tv_title.setText(chapterName);
    }

    private void setBottomSheetBehavior(RecyclerView recyclerView) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(recyclerView);
        // The peek height is the screen width minus 100dp. For example, 1080px wide at density 3
        // gives 1080 - 300 = 780px.
        int peekHeight = ScreenNotchHelper.getInstance().getScreenWidth() - mMaxCheckHeight;
        behavior.setPeekHeight(peekHeight);
        behavior.setHideable(true);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //当下滑隐藏时dismiss
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // Only a fully expanded sheet, offset exactly 1, counts as full screen. Any
                // partial slide clears it.
                isFullScreen = v == 1;
            }
        });
    }


    /**
     * Adds the sheet through a transaction that allows state loss. If the context does not resolve
     * to a FragmentActivity, nothing is shown.
     */
    public void show(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().
                    add(this, getFragmentTag()).commitAllowingStateLoss();
        }
    }

    void dismissFragment(View v) {
        dismissFragment(v, true);
    }

    /**
     * The dismiss is posted on the view, with 500ms delay by default or none. The fragment-manager
     * check skips it if the fragment is detached by then.
     */
    void dismissFragment(View v, boolean isDelay) {
        // With no view to post on, the sheet closes at once.
        if (v == null) {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        } else {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFragmentManager() != null) {
                        dismissAllowingStateLoss();
                    }
                }
            }, isDelay ? 500 : 0);
        }
    }

    /**
     * Besides closing, it cancels requests tagged with this instance's TAG.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        CanCallManager.cancelCallByTag(TAG);
    }

    /**
     * Looked up lazily and cached once found. While the lookup returns null, each call tries
     * again.
     */
    public ComicClickInfo getComicClickInfo() {
        if (comicClickInfo == null) {
            comicClickInfo = ClickTraceManager.getInstance().getComicClickInfo(mComicId);
        }
        return comicClickInfo;
    }

    private String getReportTitle() {
        // With no label, the empty string is formatted in, so the title starts with the separator.
        return TextUtils.isEmpty(mLabelName) ? String.format("%s-阅读浮层", "") : String.format("%s-阅读浮层", mLabelName);
    }

    /**
     * Each fluent setter writes into the arguments Bundle and returns this. It only takes effect
     * when arguments exist and onCreate has not read them yet.
     */
    public ReadBottomSheet setSectionId(String sectionId) {
        if (getArguments() != null) {
            getArguments().putString("intent_section_id", sectionId);
        }
        return this;
    }

    public ReadBottomSheet setSectionOrder(int sectionOrder) {
        if (getArguments() != null) {
            getArguments().putInt("intent_section_order", sectionOrder);
        }
        return this;
    }

    public ReadBottomSheet setChannelId(int channelId) {
        if (getArguments() != null) {
            getArguments().putInt("intent_tab_channel_id", channelId);
        }
        return this;
    }

    public ReadBottomSheet setChannelName(String channelName) {
        if (getArguments() != null) {
            getArguments().putString("intent_tab_channel_name", channelName);
        }
        return this;
    }

    public ReadBottomSheet setReadReferrer(String readReferrer) {
        if (getArguments() != null) {
            getArguments().putString("intent_key_page_source", readReferrer);
        }
        return this;
    }


    /**
     * The retry state appears after 500ms, and only while the activity is alive and the loading
     * view is bound.
     */
    void loadPageBeanFail() {
        if (ActivityCheckUtils.isAlive(getActivity()) && mProgressLoadingView != null) {
            mProgressLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mProgressLoadingView != null) {
                        mProgressLoadingView.setVisibility(View.VISIBLE);
                        mProgressLoadingView.showState(false, true, null);
                    }

                }
            }, 500);

        }
    }

    /**
     * 加载成功后设置页面数据、头部和尾部，并上报阅读
     * @param layerComicBean
     */
    void loadPageBeanSuccess(LayerComicBean layerComicBean, ChapterImageResponse chapterImageResponse) {
        mLayerComicBean = layerComicBean;
        // The page list is set before the alive check, so the adapter gets the data even if the
        // rest of the binding is skipped.
        setPageDataList(setUpList(layerComicBean.comicChapterBean));
        // Header, footer, collection status and the read report need a live activity, since they
        // touch views and start requests.
        if (ActivityCheckUtils.isAlive(getActivity())) {
            mComicName = layerComicBean.comicName;
            readTaskTimeHelper.getReadInfo().setComicName(mComicName); //设置comicName for 时长上报
            setTopTitle(layerComicBean);
            setUpHeader(layerComicBean);
            setUpFooter(layerComicBean);
            getCollectionStatus();
            mProgressLoadingView.setVisibility(View.GONE);
            // Runs last, because it sets chapterTopicId, pageAll and the trace bean that onStop's
            // reports depend on.
            reportFloatRead(layerComicBean.comicChapterBean);
        }

    }

    /**
     * Needs both the bean and its chapter. fromBottom selects the pull-up entry into the reader,
     * the other branch the normal chapter start.
     */
    private void goToReadActivity(LayerComicBean layerComicBean, boolean fromBottom) {
        if (layerComicBean != null && layerComicBean.comicChapterBean != null) {
            if (fromBottom) {
                ComicNavigator.startReadChapterFromBottom(getActivity(), layerComicBean.comicId, layerComicBean.comicChapterBean.chapterOrderNum);
            } else {
                ComicNavigator.startChapterRead(getActivity(), layerComicBean.comicId, layerComicBean.comicChapterBean.chapterOrderNum);
            }
        }
    }

    /**
     * Opens the reader by content id with type "chapter". It is used by the chapter and video
     * clicks, which pass ids directly.
     */
    private void gotoReadActivity(String comicId, String contentId) {
        ComicNavigator.startReadWithType(getContext(), comicId, contentId, true, "chapter");
    }

    /**
     * 设置header
     *
     * @param layerComicBean
     */
    private void setUpHeader(LayerComicBean layerComicBean) {
        mAdapter.setHeader(layerComicBean);
    }

    /**
     * 设置footer
     *
     * @param layerComicBean
     */
    private void setUpFooter(LayerComicBean layerComicBean) {
        mAdapter.setFooter(layerComicBean);

    }

    /**
     * 更新footer及header的收藏状态
     *
     * @param layerComicBean false取消收藏/ true收藏
     */
    private void setCollectState(boolean layerComicBean) {
        // Does nothing until a bean is loaded. It then writes the flag into the shared bean and
        // rebinds both header and footer, so both show the same state.
        if (mAdapter != null && recyclerView != null && mLayerComicBean != null) {
            mLayerComicBean.isCollected = layerComicBean;
            mAdapter.bindHeaderCollect(null, mLayerComicBean);
            mAdapter.setHeader(mLayerComicBean);
            mAdapter.setFooter(mLayerComicBean);
            mAdapter.bindFooterCollect(null, mLayerComicBean);
        }
    }

    /**
     * 查询收藏状态
     */
    private void getCollectionStatus() {
        mReadCollectionHelper.checkCollectStatus(mComicId, new FutureListener<Integer>() {
            @Override
            public void onFutureDone(@Nullable Integer future) {
                if (future != null) {
                    // A result of 1 means collected and any other value means not collected. A
                    // null result leaves the UI unchanged.
                    setCollectState(future == 1);
                }
            }
        });
    }

    /**
     * Keeps the full list for setRemainPageDataList. On the first load, when the adapter is empty,
     * only the first page goes in, and the rest come after the finish callback.
     */
    void setPageDataList(List<PageBean> pageBeanList) {
        lastTransformResult = pageBeanList;
        List<PageBean> childList = mAdapter.getChildList();
        List<PageBean> list = new ArrayList<>();
        // Math.min keeps subList valid for an empty list, which then sets an empty adapter list.
        if(CollectionUtils.isListEmpty(childList)){
            list.addAll(lastTransformResult.subList(0, Math.min(1, lastTransformResult.size())));
        }else {
            list.addAll(lastTransformResult);
        }
        mAdapter.setList(list);
    }

    /**
     * Turns the chapter's image URLs into PageBeans and splices exclusive-comic entries between
     * them. With no images it returns an empty list and skips the exclusive entries.
     */
    ArrayList<PageBean> setUpList(ChapterListItemBean chapterListItemBean) {
        ArrayList<PageBean> list = new ArrayList<>();
        List<String> imagesList = chapterListItemBean.getChapterImageProxy().getImgsIgnoreDefinition();
        if (CollectionUtils.isListNotEmpty(imagesList)){
            int size = imagesList.size();
            for (int i = 0; i < size; i++) {
                String image = imagesList.get(i);
                PageBean pageBean = new PageBean(image);
                // Page indexes start at 1 and follow image order. They are the indexes later
                // recorded as read pages.
                pageBean.setFirstPageBean(i == 0);
                pageBean.setPageIndex(i + 1);
                pageBean.setChapterTopicId(chapterListItemBean.chapter_topic_id);
                list.add(pageBean);
            }
            // Exclusive entries have an empty image and carry the exclusive bean. They get the
            // chapter id but no page index.
            if (CollectionUtils.isListNotEmpty(chapterListItemBean.chapterExclusiveComics)) {
                int num = 0;
                for (ChapterExclusiveComic chapterExclusiveComic : chapterListItemBean.chapterExclusiveComics) {
                    if(chapterExclusiveComic == null){
                        continue;
                    }
                    // num counts entries already inserted, so page_num is measured against the
                    // original images. For example, with 10 images and page_num 3 and 5, inserts
                    // go at index 3, then 1 + 5 = 6, landing after the fifth image.
                    int pageNum = num + chapterExclusiveComic.getPage_num();
                    // A page_num that gives a position below 1 is skipped and not counted, so
                    // nothing is ever put before the first image.
                    if(pageNum < 1){
                        continue;
                    }
                    PageBean pageBean = new PageBean("");
                    pageBean.setChapterTopicId(chapterListItemBean.chapter_topic_id);
                    pageBean.setExclusiveComic(chapterExclusiveComic);
                    // Positions inside the current list are inserted. Positions at or past its end
                    // are appended.
                    if( pageNum < size){
                        list.add(pageNum, pageBean);
                    } else {
                        list.add(pageBean);
                    }
                    // Both counters grow together, keeping size equal to the list's length for the
                    // next bounds check.
                    num = num + 1;
                    size = size + 1;
                }
            }
        }
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before any init step below touches them.
        ButterKnife.bind(this, view);
        setWindowParams();
        initTopView();
        initLoadingView();
        // The adapter is created here, and the default header and the recommendation request that
        // follow both use it.
        initRecyclerView();
        initDefaultHeader();
        getRecommend();
    }

    /**
     * The request is tagged with FRAGMENT_TAG and handed the adapter, and onDestroy cancels calls
     * under that tag.
     */
    private void getRecommend() {
        if(homeBottomSheetModel.isRecommendEnabled()){
            ServiceLocator.get(HomePageLoader.class).requestCorrFloat(getFragmentTag(), mComicId, mPageNum, mPageSize, mAdapter);
        }
    }

    /**
     * Returns early when there is no dialog or window. Otherwise it lets content draw under the
     * status bar and into the notch, with the status bar tinted.
     */
    private void setWindowParams() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Starts in the non-light status-bar style, matching the hidden top bar.
        showStatuBar(false);
        NotchScreenManager.getInstance().setDisplayInNotch(window);
        StatusBarUtils.applyStatusBarColor(window,
                ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.colorBlackAlpha_85));
        StatusBarUtils.setTranslucentStatus(window, true, false);
    }

    /**
     * Switches the status bar's light style along with the top bar, and only while the dialog has
     * a window.
     */
    private void showStatuBar(boolean show) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            StatusBarUtils.applyLightStatusBar(getDialog().getWindow(), show);
        }
    }


    /**
     * Releases the adapter and collection helper, removes this screen from the page stack, cancels
     * the recommendation request and records the page exit for the enter logged in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (mReadCollectionHelper != null) {
            mReadCollectionHelper.release();
            mReadCollectionHelper = null;
        }
        PageInfoManager.get().popWithAppViewScreen(this);
        // This cancels calls tagged with FRAGMENT_TAG, such as the recommendation request, not the
        // per-instance TAG.
        CanCallManager.cancelCallByTag(getFragmentTag());
        ClickTraceManager.getInstance().onPageExit("read_floatting_layer", hashCode());
        //阅读页浮层
        if (ContextUtils.isTraceEnabled()) {
            TraceStackManager.getInstance().clear();
        }
    }

    /**
     * The pending append runnable and both listeners are removed before super, so none of them
     * runs against a list that is being torn down.
     */
    @Override
    public void onDestroyView() {
        if (recyclerView !=null){
            recyclerView.removeCallbacks(setRemainPageDataListRunnable);
            recyclerView.removeOnItemTouchListener(onItemTouchListener);
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        super.onDestroyView();
        if(readTaskTimeHelper != null) {
            readTaskTimeHelper.stopAllTimers(); // 停止所有的计时器
        }
    }


    /**
     * Stops the read and active timers while the sheet is not in front, and forwards the pause to
     * the share view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(readTaskTimeHelper != null) {
            readTaskTimeHelper.stopReadTimer(); //阅读页光标丢失(onPause)，关闭时长计时器
            readTaskTimeHelper.stopActiveTimer(); //阅读页光标丢失(onPause)，关闭活跃计时器
        }
        if (mShareView != null) {
            mShareView.onPause();
        }
    }

    /**
     * Reports a page view on each resume and restarts the timers.
     */
    @Override
    public void onResume() {
        super.onResume();
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder()
                .setScreenName("read_floatting_layer")
                .setPageTargetHashCode(hashCode())
                .putParam("labelName", mLabelName)
                .setLabelType(mLabelName)
                .setSectionId(mSectionId)
                .setCid(mComicId)
                .toJsonObject());
        startCountTime();
        if (mShareView != null) {
            mShareView.onResume();
        }

    }


    /**
     * Marks the start time used by the read reports, then starts the timers. It also lets the
     * share view handle a return from sharing.
     */
    @Override
    public void onStart() {
        super.onStart();
        mStartReadTime = System.currentTimeMillis();
        startCountTime();
        //判断分享回来的逻辑
        if (mShareView != null) {
            mShareView.checkShareReturn();
        }
    }

    /**
     * Called from onStart, onResume and every scroll event. All three calls go through the tracker
     * each time.
     */
    private void startCountTime() {
        if(readTaskTimeHelper != null) {
            readTaskTimeHelper.startActiveTimer();
            readTaskTimeHelper.startReadTimer();
            readTaskTimeHelper.scheduleDelayedTask(); // the comic's reading task, once, six seconds on
        }
    }

    /**
     * Builds the final read info, sends the chapter and read-time reports, updates recommendation
     * state and adds one to today's read count, all before super.onStop.
     */
    @Override
    public void onStop() {
        ChapterReadInfo readInfo = readTaskTimeHelper.getReadInfo();
        // A chapter counts as paid only when a bean is loaded with a positive price.
        boolean isPaidContent = mLayerComicBean != null && mLayerComicBean.comicChapterBean != null && mLayerComicBean.comicChapterBean.price > 0;
        // If the presenter has unlock info for this chapter, the unlock type is recorded along
        // with the paid flag. Otherwise only the paid flag is recorded.
        ChapterUnlockInfo chapterUnlockInfo = mReadBottomSheetPresenter.getChapterUnlockInfo(readInfo.getChapterId());
        if (chapterUnlockInfo != null) {
            readInfo.setUnlockType(chapterUnlockInfo.getUnlockType(), isPaidContent);
        } else {
            readInfo.setPaidContent(isPaidContent);
        }
        // getLastIndex returns -1 when no page was ever seen, and then no end page is written.
        int index = getLastIndex();
        if (index >= 0) {
            readInfo.setEndChapterPageIndex(chapterTopicId, index);
        }
        // The page numbers are sorted before the chapter report reads the start, min, max and end
        // pages.
        readInfo.sortPageNum();
        // The chapter event also saves the read record. The read-time report then resets the
        // session seconds, so the next stop reports only new time.
        report_chapter_event(readInfo, isPaidContent);
        reportReadTime(index,pageAll,readInfo);
        requestRecommendComicData();

        //今日阅读增加
        ServiceLocator.get(HomePageLoader.class).updateReadCount(mComicId, mComicName, 1);
        super.onStop();
    }

    /**
     * From the home float entry, with a valid channel and order, this adds a related-read entry
     * and sets the read context only if the user navigated on. From other entries it flushes the
     * related list when the user did not navigate, and always sets the read context.
     */
    private void requestRecommendComicData() {
        if (mSectionOrder > 0 && mChanneId >= 0 &&  TextUtils.equals(mReadReferrer, "main-浮层" )) {
            ServiceLocator.get(HomePageLoader.class).addReadRelate(mComicId, mComicName, mChanneId, mSectionOrder);
            if (isGotoReadOrDetail) {
                ServiceLocator.get(HomePageLoader.class).setReadContext(mComicId, mChanneId, mSectionOrder);
            }
        } else {
            if (!isGotoReadOrDetail) {
                ServiceLocator.get(HomePageLoader.class).flushReadRelate(false, "read_floatting_layer");
            }
            ServiceLocator.get(HomePageLoader.class).setReadContext(mComicId, mChanneId, mSectionOrder);
        }
    }

    /**
     * Saves the last page as the comic's read progress. It is skipped when the loaded bean has no
     * valid chapter id.
     */
    private void saveReadRecord() {
        if(ChapterContentTypeChecker.isChapterTopicIdValid(mLayerComicBean)){
            int index = getLastIndex();
            ChapterReadRecorder read = new ChapterReadRecorder(mComicId)
                    .setComicInfo(mComicName, mLayerComicBean.lastChapterId, mLayerComicBean.lastChapterName);
            ChapterListItemBean chapterListItemBean = mLayerComicBean.comicChapterBean;
            read.onChapterPageRead(chapterListItemBean.chapter_topic_id, chapterListItemBean.chapter_name, index);
        }
    }

    /**
     * Prefers the page recorded from scrolling and falls back to the page visible now. It returns
     * -1 when neither is found.
     */
    private int getLastIndex(){
        return mCurrentPageBean != null ? mCurrentPageBean.getPageIndex() : getCurrentPageIndex();
    }

    /**
     * Joins the prefix, section id and comic id. For example, "collection" with section s1 and
     * comic c9 gives "collection-s1-c9". A null section prints as "null".
     */
    private String getReportArgs(String prefix) {
        return String.format("%s-%s-%s", prefix, mSectionId, mComicId);
    }


    /**
     * 阅读时长埋点上报
     */
    private void reportReadTime(int currentPageIndex,int pageAll, ChapterReadInfo readInfo) {
        // Nothing is reported without a valid chapter id.
        if(ChapterContentTypeChecker.isChapterTopicIdInvalid(readInfo)) {
            return;
        }
        String cid = readInfo.getComicId();
        String comicName = readInfo.getComicName();
        // Without a tracker the time is 0 and still reported. Only a negative value stops the
        // report.
        long chapterReadTime = readTaskTimeHelper != null ? readTaskTimeHelper.getSessionReadSeconds() : 0;
        long cacheReadTime = chapterReadTime;
        if(cacheReadTime < 0) {
            return;
        }

        // Falls back to a fixed chapter id when reportFloatRead never ran.
        String cids = !TextUtils.isEmpty(chapterTopicId) ? chapterTopicId : "999999999";
        // The page is clamped to at least 0, so a -1 from getLastIndex is reported as 0.
        ReportParams.ReportParamsBuilder reportParamsBuilder =
                ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.comic_read_time)
                        .setScreenName("read_floatting_layer")
                        .setLabelType(mLabelName)
                        .setReadType("float")
                        .setCid(cid)
                        .setComicName(comicName)
                        .putParam("chapter", cids)
                        .setChapterId(cids)
                        .setCidsInSection(cids)
                        .setBeginTime(mStartReadTime)
                        .setReadTime(cacheReadTime)
                        .setPage(Math.max(currentPageIndex, 0))
                        .setPageAll(pageAll)
                        .setUserGroupIds(cid);
        setBuilderComicClickInfo(reportParamsBuilder);
        ReportHelper.getInstance().reportReadTime(reportParamsBuilder.toJsonObject());
        // A single-element list holding the current chapter is used both for the scene report and
        // for the event's chapter set.
        List<String> idsList = Collections.singletonList(chapterTopicId);
        ComicReportManager.getInstance().reportReadScene(cid, chapterTopicId, idsList, cacheReadTime);

        ComicReadEvent.create().setComicId(cid)
                .setComicName(comicName)
                .setStartTs(mStartReadTime)
                .setReadDuration(cacheReadTime)
                .setReadChapterCount(1)
                .setScreenName("read_floatting_layer")
                .setChapterList(new java.util.HashSet<>(idsList))
                .submitTrace(mXnTraceInfoBean);

        // Resetting after reporting keeps a later onStop from counting the same seconds again.
        if(readTaskTimeHelper != null) {
            readTaskTimeHelper.resetSessionReadSeconds();
        }
    }

    /**
     * Finds the holder treated as current and returns its PageBean only for view type 0. The
     * header, footer and other types give null.
     */
    @Nullable
    private PageBean getCurrentPageBean() {
        if (recyclerView == null || mAdapter == null) {
            return null;
        }
        RecyclerView.ViewHolder currentHolder = RecyclerViewUtils.findCurrentViewHolder(recyclerView);
        if (currentHolder instanceof CanRViewHolder) {
            CanRViewHolder holder = (CanRViewHolder) currentHolder;
            int currentViewType = holder.getViewType();
            Object currentObj = holder.getCanHolderHelper().getObj();
            // Type 0 is the page-item type. An exclusive entry is also a PageBean and is returned
            // the same way.
            if (currentViewType==0 && currentObj instanceof PageBean) {
                return (PageBean) currentObj;
            }
        }
        return null;
    }

    /**
     * Returns the visible page's index, or -1 when no page holder is current.
     */
    private int getCurrentPageIndex() {
        PageBean currentPageBean = getCurrentPageBean();
        return currentPageBean != null ? currentPageBean.getPageIndex() : -1;
    }


    /**
     * Sends the chapter event from the read info collected by the tracker, then the reader's
     * chapter report, then saves the read record. Invalid chapter ids skip all three.
     */
    private void report_chapter_event(ChapterReadInfo readInfo, boolean isPaidContent) {
        if(ChapterContentTypeChecker.isChapterTopicIdInvalid(readInfo)) {
            return;
        }
        ComicChapterReadEvent.create().setComicId(mComicId)
                .setComicName(mComicName)
                .setStartTs(readInfo.getStartReadChapterTime())
                .setChapterId(chapterTopicId)
                .setChapterName(chapterName)
                .setReadDuration(readInfo.getReadDuration())
                .setStartChapterPage(readInfo.getStartChapterReadPageIndex())
                .setMaxChapterPage(readInfo.getReadChapterMaxPageIndex())
                .setMinChapterPage(readInfo.getReadChapterMinPageIndex())
                .setEndChapterPage(readInfo.getEndChapterPageIndex())
                .setChapterPagesNum(readInfo.getChapterAllPageNum())
                .setScreenName("read_floatting_layer")
                .setPaidContent(isPaidContent)
                .submitTrace(mXnTraceInfoBean);
        ReaderReportHelper.reportChapterRead("read_floatting_layer", readInfo);
        // Saving the record here ties it to a valid chapter id, which this method has already
        // checked.
        saveReadRecord();
    }

    /**
     * Stores the visible page and records its index against its chapter id in the read info, which
     * keeps the min and max pages for the chapter report.
     */
    private void checkChapterReadMaxPageIndex(){
        PageBean currentPageBean = getCurrentPageBean();
        if(currentPageBean != null){
            mCurrentPageBean = currentPageBean;
            if(readTaskTimeHelper != null){
                readTaskTimeHelper.getReadInfo().countChapterReadPageIndex(mCurrentPageBean.getChapterTopicId(), mCurrentPageBean.getPageIndex());
            }
        }
    }

    /**
     * 阅读上报
     */
    private void reportFloatRead(ChapterListItemBean currentChapter) {
        // Called once per successful load. With an invalid chapter id, nothing is reported and the
        // chapter fields keep their defaults.
        if(ChapterContentTypeChecker.isChapterTopicIdInvalid(currentChapter)) {
            return;
        }
        // These fields feed the later reports in onStop, so they must be set before the sheet
        // stops.
        chapterTopicId = currentChapter.chapter_topic_id;
        chapterName = currentChapter.chapter_name;
        mXnTraceInfoBean = currentChapter.mXnTraceInfoBean;
        pageAll = currentChapter.getChapterAllPageNum();
        // Starts tracking at page 0 and tags the read info with the start time and float reader
        // types, which the chapter event reads back.
        readTaskTimeHelper.startChapter(currentChapter, 0)
                .setStartComicReadTime(mStartReadTime) //记录初始时间戳，方便埋点使用
                .setReadType("float")   //标记浮层阅读
                .setReaderType("read_float_page")
                .setComicName(mComicName);
        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.comic_read)
                .setChapterId(chapterTopicId)
                .putParam("chapter", chapterTopicId)
                .setCid(mComicId)
                .setComicName(mComicName)
                .setReadReferrer(mReadReferrer)
                .setReadType("float")
                .setScreenName("read_floatting_layer")
                .setTitle(getReportTitle())
                .setLabelType(mLabelName)
                .setUserGroupIds(mComicId);
        setBuilderComicClickInfo(paramsBuilder);
        ReportHelper.getInstance().reportComicRead(paramsBuilder.toJsonObject());

        // Also traces the chapter as an item click from this screen.
        ReaderReportHelper.traceChapterItemClick(currentChapter, "read_floatting_layer", mComicId, mComicName);
    }

    /**
     * Adds module, template and section data from the click that opened the comic, when such data
     * exists.
     */
    private void setBuilderComicClickInfo(ReportParams.ReportParamsBuilder builder) {
        if (getComicClickInfo() != null) {
            builder.setModulePosition(getComicClickInfo().getModulePosition())
                    .setModuleId(getComicClickInfo().getModuleId())
                    .setTemplateId(getComicClickInfo().getTemplateId())
                    .setCidsInSectionJson(getComicClickInfo().getJsonData());
        }
    }

    /**
     * Builds the share parameters from the current id and name, and adds the description only when
     * a bean has loaded.
     */
    private void go2Share() {
        // The share view is created once and kept, so the lifecycle callbacks and onActivityResult
        // can forward to it.
        if (mShareView == null) {
            mShareView = new ShareView(getActivity());
        }
        ShareComicParams params = new ShareComicParams()
                .setComicId(mComicId)
                .setComicName(mComicName)
                .setScreenName("read_floatting_layer");
        ShareComicInfoBean shareComicInfoBean = new ShareComicInfoBean();
        shareComicInfoBean.comicId = mComicId;
        shareComicInfoBean.comicName = mComicName;
        if (mLayerComicBean != null) {
            params.setComicFeature(mLayerComicBean.comicDesc);
            shareComicInfoBean.comicFeature = mLayerComicBean.comicDesc;
        }
        params.setShareComicInfoBean(shareComicInfoBean);
        params.setVisibleSharePic(true);
        getShareBottom().shareComic(mShareView, params);
        getShareBottom().showShareSheet(getContext(), mShareView);
    }

    /**
     * Created lazily on first use and reused after that.
     */
    public ShareManager getShareBottom() {
        if (mShareBottom == null) {
            mShareBottom = new ShareManager();
        }
        return mShareBottom;
    }

    /**
     * Forwards activity results to the share view, so a share started from this sheet can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareView != null) {
            mShareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }
}
