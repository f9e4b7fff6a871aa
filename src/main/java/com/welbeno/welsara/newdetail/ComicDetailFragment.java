/*
 * Builds and drives the comic detail screen: initView inflates the layout and sets up the video
 * controller and the fan-rank, rank-list and recommendation holders, and initData then asks
 * ComicDetailPresenter to load the comic and its comments. The presenter answers through the
 * refresh*, set* and error callbacks, which fill the header cover or video, the details card, the
 * chapter directory and the rank and recommendation sections. mComicBean is the shared state most
 * methods read; refreshComicInfoView sets it, and setChapterItemView replaces it with the comic
 * held by ComicDetailLogic. Click handlers send the user on to sharing, downloads, chapters,
 * comments, collecting, gifting and scoring. Scrolling switches the toolbar between a transparent
 * and a white style. The lifecycle methods pause or mute the video, cache the comic on stop and
 * release helpers, the timer listener and the handler on destroy.
 */
package com.welbeno.welsara.newdetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpFragment;
import com.welbeno.welsara.comicchase.bean.ComicEnergyCoinLogic;
import com.welbeno.welsara.comicpolymerize.ComicLabelPolymerizeActivity;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.comment.CommentPublishActivity;
import com.welbeno.welsara.detail.dialog.ComicChapterBottomSheet;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.detail.helper.DetailDownloadManager;
import com.welbeno.welsara.detail.helper.DetailLogicCollectExtraData;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.fansrank.FansRankActivity;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicOperationDiscount;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toast.CollectToast;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.newdetail.component.ComicDetailToolbar;
import com.welbeno.welsara.newdetail.component.ComicDetailsCardView;
import com.welbeno.welsara.newdetail.component.ComicDetailsExpandableView;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;
import com.welbeno.welsara.newdetail.share.ShareComicInfoBean;
import com.welbeno.welsara.rank.RankTenActivity;
import com.welbeno.welsara.score.ScoreActivity;
import com.welbeno.welsara.share.bean.ShareComicParams;
import com.welbeno.welsara.shelevs.LikeReadHelper;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverRequest;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;
import com.welbeno.welsara.video.utils.CurrentVideoManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.TimerTextView;

import com.cytatro.utils.DensityUtils;
import annotations.NonNullParam;
import refresh.listener.OnRefreshListener;
import refresh.listener.RefreshListenerAdapter;

import java.util.Date;
import java.util.List;

import welsara.trace_event.bean.ChapterCatalogClickEvent;
import welsara.trace_event.bean.ComicDetailTrace;

/**
 * Acts as the view side of ComicDetailContract and as the pull-to-refresh listener; a pull reloads
 * only the comments.
 */
public class ComicDetailFragment extends BaseMvpFragment<ComicDetailContract.ComicDetailView, ComicDetailPresenter> implements ComicDetailContract.ComicDetailView, OnRefreshListener {

    @BindView(R.id.toolbar)
    ComicDetailToolbar mToolbar;
    @BindView(R.id.header_image)
    SimpleDraweeView mHeaderImageView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.comic_des)
    public ComicDetailsExpandableView mComicDesView;
    @BindView(R.id.vs_fans_rank)
    ViewStub vs_fans_rank;
    @BindView(R.id.vs_comic_rank)
    ViewStub vs_comic_rank;
    @BindView(R.id.vs_recommend_comic)
    ViewStub vs_recommend_comic;
    @BindView(R.id.vs_video_player)
    ViewStub vs_video_player;
    /**
     * Created in initView from vs_video_player; most lifecycle and toolbar code checks it for null
     * before calling it.
     */
    private ComicDetailVideoController mComicDetailVideoPlayerHelper;
    @BindView(R.id.tv_go_to_all_comment)
    TextView mGoToAllCommentView;

    private ShareManager mShareBottom;

    @BindView(R.id.ll_collect_comment)
    View ll_collect_comment;
    @BindView(R.id.fl_read)
    FrameLayout fl_read;

    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.iv_read)
    ImageView iv_read;
    /**
     * Null until refreshComicInfoView runs, so most readers test it first; refreshVipView does
     * not, and relies on its callers to check.
     */
    private ComicBean mComicBean;
    private String mComicId;
    /**
     * Read from the "callback" argument and handed on unchanged to the cover selection screen.
     */
    private String mJsCallback;
    private IsamAliVideoPlayer mIsamAliVideoPlayer;
    @BindView(R.id.layoutOperateDiscount)
    View layoutOperateDiscount;
    @BindView(R.id.tvOperationDiscount)
    TextView tvOperationDiscount;
    @BindView(R.id.tvOperationDiscountTime)
    TimerTextView tvOperationDiscountTime;
    private FansRankHolder mComicDetailFansRankViewProxy;
    private RankListHolder mComicDetailComicRankViewProxy;
    private RecommendHolder mComicDetailRecommendViewProxy;
    private String mComicName;
    @BindView(R.id.shareView)
    ShareView shareView;

    @BindView(R.id.btnRechargeDiamondsEntrance)
    TextView btnRechargeDiamondsEntrance;

    @BindView(R.id.mainTitleRechargeDiamondsEntrance)
    TextView mainTitleRechargeDiamondsEntrance;

    @BindView(R.id.layoutRechargeDiamondsEntrance)
    public FrameLayout layoutRechargeDiamondsEntrance;
    @BindView(R.id.v_line_bottom)
    View v_line_bottom;

    @BindView(R.id.view_content_top_space)
    View view_content_top_space;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.progressLoadingView)
    ProgressLoadingView progressLoadingView;
    @BindView(R.id.ll_main_content)
    LinearLayout ll_main_content;
    @BindView(R.id.tvCover)
    View tvCover;
    @BindView(R.id.tvCommentAreaTitle)
    TextView tvCommentAreaTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.comicDetailsCardView)
    ComicDetailsCardView comicDetailsCardView;

    @BindView(R.id.comicDirectoryView)
    ComicDirectoryView comicDirectoryView;

    /**
     * Share URL of the loaded comic, passed to the comment publish screen; it stays null until
     * comic info arrives.
     */
    private String mUrl;
    public static final String SCREEN_NAME = "ComicDetail";
    /**
     * Starts as the current time in seconds and is replaced by the create_date of the last chapter
     * in comic_chapter once the comic loads; it is passed to the card's score info.
     */
    private long createTime = System.currentTimeMillis() / 1000;
    /**
     * Last count given to refreshCommentNumView, kept so refreshComicInfoView can redraw the
     * comment entry once mComicBean exists.
     */
    private long commentCount;
    /**
     * Makes reportAbComicDetailExposure submit its trace at most once per fragment instance.
     */
    private boolean isReportAbComicDetailExposure = false;
    private TimerTextView.OnTimeDownListener onTimeDownListener;
    /**
     * Created lazily by checkChapterDownloadHelper on the first download tap, and released and
     * cleared in onDestroy.
     */
    private DetailDownloadManager detailDownLoadHelper;
    /**
     * Private handler used only to debounce scroll events; it runs the recommendation release once
     * scrolling has been quiet for 350 ms. Returning false lets the Handler's own handleMessage
     * run as well, which does nothing for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_RESET_TOOL_BAR: {
                    // 滚动停止后上报推荐位曝光
                    mComicDetailRecommendViewProxy.releaseRecommendView();
                    // Each scroll event removes the pending message before it posts a new one, so
                    // this runs only after the last scroll event in a burst.
                    mComicDetailRecommendViewProxy.releaseSimilarView();
                }
                break;
            }
            return false;
        }
    });

    /**
     * The same what-value means different work in two places: in mHandler it releases the
     * recommendation views, and in this fragment's handleMessage it adjusts the toolbar for the
     * status bar.
     */
    private static final int MESSAGE_WHAT_RESET_TOOL_BAR = 1;
    private static final int MESSAGE_INIT_SHARE_VIEW = 2;
    private final static int MSG_RECOMMEND_EXPOSURCE = 1;
    /**
     * Both like-read callbacks are created lazily and then reused for every add or remove request.
     */
    private ResultCallback<String> mOnAddLikeReadListener;
    private ResultCallback<String> mOnDelLikeReadListener;

    /**
     * Picks the restricted policy when teenager mode is on at field initialisation; getInstance
     * makes the same choice again before the arguments are set.
     */
    private DetailVideoCallback comicDetailUiConfig = TeenagerModeHelper.isTeenagerModeOn() ? new RestrictedDetailPolicy() : new NormalDetailPolicy();
    private ComicDetailLogic mDetailLogic;

    /**
     * One shared listener for the toolbar share and download icons, the fan-rank item, the reward
     * count and the rank-list item; it dispatches on the clicked view's id.
     */
    private final DebouncedClickListener mOnLimitClickHelper = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.fans_rank_item_layout == viewId) {
                FansRankActivity.startActivity(getActivity(), mComicId, mComicName);
            } else if (R.id.tvRewardNum == viewId) {
                sendGift();
            } else if (R.id.item_rank_list_layout == viewId) {
                // The rank item carries its RankListBean as a view tag; any other tag type means
                // the click is ignored, with no report and no navigation.
                Object tag = v.getTag();
                if (tag instanceof RankListBean) {
                    RankListBean rankListBean = (RankListBean) tag;
                    getPresenter().reportRankClick(rankListBean.rankListTitle, mComicId, mComicName);
                    RankTenActivity.startActivity(getActivity(), rankListBean.rankListTitle, rankListBean.rankListId);
                }
            } else if (R.id.iv_1 == viewId) {
                go2Share();
            } else if (R.id.iv_2 == viewId) {
                showDownSheet();
            }
        }
    });

    /**
     * Packs id, title, callback and the two "other" values into the arguments Bundle; the video
     * player is handed over through a setter rather than the Bundle. deleteDownloaded must be
     * non-null because putBoolean takes it unboxed.
     */
    public static ComicDetailFragment getInstance(String id, String title, IsamAliVideoPlayer videoPlayer,
                                                  Boolean deleteDownloaded, String other, String jsCallback) {
        ComicDetailFragment comicDetailFragment = new ComicDetailFragment();
        comicDetailFragment.setIsamAliVideoPlayer(videoPlayer);
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            comicDetailFragment.comicDetailUiConfig = new RestrictedDetailPolicy();
        } else {
            comicDetailFragment.comicDetailUiConfig = new NormalDetailPolicy();
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_id", id);
        bundle.putString("intent_title", title);
        bundle.putString("callback", jsCallback);
        bundle.putBoolean("intent_other_1", deleteDownloaded);
        bundle.putString("intent_other", other);
        comicDetailFragment.setArguments(bundle);
        return comicDetailFragment;
    }


    @Override
    protected Class<ComicDetailPresenter> getPresenterClass() {
        return ComicDetailPresenter.class;
    }

    /**
     * The presenter only exists after super.initPresenter, so the policy and the card's presenter
     * reference are set after that call.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter.setDetailPolicy(comicDetailUiConfig);
        comicDetailsCardView.setComicDetailPresenter(mPresenter);
    }

    private void sendGift() {
        ComicNavigator.startGiftActivity(getContext(), mComicId, mComicName);
    }

    /**
     * Measures the toolbar height when the download helper is first created, so the sheet offset
     * is the status bar height plus the toolbar height at that moment, for example 72 + 132 = 204
     * px.
     */
    private void checkChapterDownloadHelper() {
        if (detailDownLoadHelper == null) {
            detailDownLoadHelper = new DetailDownloadManager(getActivity(), mComicId);
            int toolbarHeight = mToolbar.getHeight();
            detailDownLoadHelper.setSheetStyle(getStatusBarHeight() + toolbarHeight);
        }
    }

    /**
     * 是否绑定手机，未绑定时跳转绑定页
     */
    private boolean checkTelBind() {
        // Starts as true, so a missing user bean counts as bound; only a present user whose ismkxq
        // is not 1 is sent to the binding screen and gets false back.
        boolean bindTell = true;
        if (UserManager.getInstance().getUserBean() != null) {
            if (UserManager.getInstance().getUserBean().ismkxq != 1) {
                bindTell = false;
            }
        }
        if (!bindTell) {
            Intent intent = new Intent(getActivity(), BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ComicUtils.startActivity(null, mActivity, intent);
            return bindTell;
        }
        return bindTell;
    }

    /**
     * Does nothing until comic info has loaded; otherwise it collects the cover URL, the activity
     * name, the comic name as trace tag and the comic's trace info, and passes them to
     * refreshCollectState.
     */
    private void doCollect() {
        if (mComicBean == null) {
            return;
        }
        DetailLogicCollectExtraData collectExtraData = DetailLogicCollectExtraData.create(getTopComicCoverConfig().getUrl(), ReportParams.getActivityName(mActivity))
                .setTraceTag(mComicName);
        collectExtraData.mXnTraceInfoBean = mComicBean.mXnTraceInfoBean;
        getDetailLogic().refreshCollectState(false, collectExtraData);
    }

    /**
     * Holders are created right after setContentView because they need the content view and their
     * ViewStubs. setToolBarRes runs after the video controller exists, so the first call can mute
     * it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comic_detail);
        mComicDetailVideoPlayerHelper = ComicDetailVideoController.newInstance(vs_video_player, getContentView(), getActivity(), mIsamAliVideoPlayer);
        mComicDetailFansRankViewProxy = FansRankHolder.create(getContentView(), vs_fans_rank);
        mComicDetailComicRankViewProxy = RankListHolder.create(getContentView(), vs_comic_rank);
        mComicDetailRecommendViewProxy = RecommendHolder.create(getContentView(), vs_recommend_comic);
        // Arguments are read before the listeners and data loading that use mComicId and
        // mComicName.
        getParams();
        setToolBarRes(true);
        if (getActivity() != null)
            ((BaseActivity) getActivity()).setToolbar(mToolbar);
        // Goes through the fragment's own message handling, where this what-value runs
        // setToolBarStyle.
        sendEmptyMessage(MESSAGE_WHAT_RESET_TOOL_BAR);
        setUpView();
        initVideoContent();
        // The policy is attached last, after views, toolbar and video content are in place.
        comicDetailUiConfig.attachFragment(this);
    }

    /**
     * Wires every click, refresh and scroll listener; the chapter directory and details card
     * listeners close over mComicId, mComicName and mComicBean, so they use whatever values are
     * current when the user taps.
     */
    @Override
    public void initListener(Bundle savedInstanceState) {
        mToolbar.iv_right.setOnClickListener(mOnLimitClickHelper);
        mToolbar.iv_right2.setOnClickListener(mOnLimitClickHelper);
        comicDirectoryView.setScreenName(getScreenName());
        comicDirectoryView.setOnComicClickListener(new ComicDirectoryView.OnComicClickListener() {
            @Override
            public void onLikeReadClick(View view, boolean isLikeRead) {
                ComicUtils.disableViewBriefly(view);
                dealwithLikeRead();
            }

            @Override
            public void onMoreClick(View view) {
                ComicUtils.disableViewBriefly(view);
                showChapterSheet();
                ReportHelper.getInstance().report(ReportParams.create().setTname(Tname.comic_detail_button_click).setButtonName("目录")
                        .setScreenName(getScreenName()).setContent("目录-查看全部章节").setComicId(mComicId).setComicName(mComicName).setTargetId(mComicId).build());
            }

            @Override
            public void onChapterClick(View v, ChapterListItemBean chapter) {
                // Paid chapters are blocked with a toast when the policy reports isReady; all
                // other chapters go on to the click report and the read check.
                if (comicDetailUiConfig.isReady() && chapter.isNeedBuy()) {
                    ToastHelper.getInstance().showMessageRes(R.string.teenager_forbid_pay_chapter);
                } else {
                    if (getActivity() != null) {
                        // 对阅读进行点击上报
                        ChapterCatalogClickEvent.create().setComicId(mComicId).setComicName(mComicName).setChapterId(chapter.chapter_topic_id).setChapterName(chapter.chapter_name)
                                .setPaidContent(chapter.isNeedBuy()).setScreenName(getScreenName()).submitTrace(chapter.mXnTraceInfoBean);
                        // When canReadChapter returns true the handler stops here; only a false
                        // result reaches onChapterClick.
                        if (getDetailLogic().canReadChapter(getContext(), chapter)) {
                            return;
                        }
                        getDetailLogic().onChapterClick(getActivity(), v, chapter);
                    }
                }
            }
        });
        comicDetailsCardView.setComicClickListener(new ComicDetailsCardView.ComicClickListener() {
            @Override
            public void onScoreClick() {
                if (mComicBean != null) {
                    ReportHelper.getInstance().report(ReportParams.create().setScreenName(getScreenName()).setTname(Tname.comic_detail_button_click).setContent("去评分").setButtonName("去评分").setComicId(mComicId).build());
                    ScoreActivity.startActivity(getActivity(), hadReaded(), mComicBean.comic_id);
                }
            }

            @Override
            public void onRewardClick() {
                sendGift();
            }
        });
        // Refresh is enabled without load-more, and the header may be dragged to 1.6 times its
        // height.
        refreshLayout.setHeaderMaxDragRate(1.6f);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(new RefreshListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (mHeaderImageView == null) {
                    return;
                }
                // 下拉时按偏移量放大头图并保持居中
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeaderImageView.getLayoutParams();
                // Widens the header image by the drag offset and sets a negative left margin of
                // half the extra width to keep it centred: on a 1080 px screen an offset of 200
                // gives width 1280 and margin -100. Integer division truncates, so an offset of
                // 201 also gives -100.
                int defWidth = ScreenNotchHelper.getInstance().getScreenWidth();
                layoutParams.width = defWidth + offset;
                int mleft = (defWidth - layoutParams.width) / 2;
                layoutParams.setMargins(mleft, 0, 0, 0);
                mHeaderImageView.requestLayout();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade distance is the status bar height plus 44 dp; with a 72 px status bar
                // and 44 dp = 132 px, a scrollY of 100 gives 0.49 and keeps the light toolbar,
                // while 204 or more gives at least 1 and switches to the white style.
                float wholeHeight = getStatusBarHeight() + DensityUtils.dp2px(44.0f);
                ScreenNotchHelper.getInstance().getScreenWidth();
                float itemAlpha = Math.abs(scrollY) * 1.0f / wholeHeight;
                boolean isNight = itemAlpha >= 1;
                // setToolBarRes runs on every scroll event, which also mutes or pauses the video
                // each time.
                setToolBarRes(!isNight);

                mHandler.removeMessages(MESSAGE_WHAT_RESET_TOOL_BAR);
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_RESET_TOOL_BAR, 350);
            }
        });
        // Retry puts the loading view back into its loading state and reloads only the comments,
        // not the comic info.
        progressLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressLoadingView.setVisibility(View.VISIBLE);
                progressLoadingView.showState(true, false, "");
                getPresenter().loadComments();
            }
        });
        mComicDesView.setViewOnClick(new OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int i, View v, Object... vals) {
                // Tag taps open the label screen only when the policy is not full screen and the
                // first extra value is a String label.
                if (!comicDetailUiConfig.isFullScreen() && vals != null && vals.length > 0 && vals[0] instanceof String) {
                    String label = (String) vals[0];
                    reportLabelClick(label);
                    ComicLabelPolymerizeActivity.startActivity(getActivity(), label);
                }
            }
        });


    }

    /**
     * A missing Bundle leaves the id, title and callback null.
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mComicId = bundle.getString("intent_id");
            mComicName = bundle.getString("intent_title");
            mJsCallback = bundle.getString("callback");
        }
    }

    public void setIsamAliVideoPlayer(IsamAliVideoPlayer isamAliVideoPlayer) {
        mIsamAliVideoPlayer = isamAliVideoPlayer;
    }

    /**
     * With no comic loaded, only id, name and screen name are shared; once loaded, the share info,
     * cover A/B info, description and share picture are added.
     */
    private void go2Share() {
        ShareComicParams comicParams = new ShareComicParams();
        comicParams
                .setComicId(mComicId)
                .setComicName(mComicName)
                .setScreenName(this.getScreenName());
        if (mComicBean == null) {
            getShareBottom().shareComic(shareView, comicParams);
            getShareBottom().showShareSheet(getContext(), shareView);
        } else {
            comicParams.setShareComicInfoBean(ShareComicInfoBean.fromComicBean(mComicBean))
                    .setComicCoverABInfoBean(mComicBean.getComicCoverABInfoBean())
                    .setNeedAbTest(true)
                    .setVisibleSharePic(true)
                    .setComicFeature(mComicBean.comic_desc);
            getShareBottom().shareComic(shareView, comicParams);
            // Uses the field directly, which is safe here because getShareBottom on the line above
            // has already created it.
            mShareBottom.showShareSheet(getContext(), shareView);
        }

        ReportHelper.getInstance().report(ReportParams.create().setTname(Tname.comic_detail_button_click).setButtonName("分享").setScreenName(getScreenName()).setComicId(mComicId).setComicName(mComicName).build());
    }

    @Override
    public void setComicCollectState(boolean isCollect) {
        setCollectStatus(isCollect);
    }

    @Override
    public void setCommentData(List<CommentBean> models) {
    }

    @Override
    public void getCommentError() {
    }

    /**
     * 章节数据加载失败
     */
    @Override
    public void getDataError() {
        // The error state is shown only when the directory has no chapters, so already shown or
        // cached chapters stay visible after a failed load.
        if (!comicDirectoryView.hasChapters()) {
            String hintMsg = "";
            if (isPreviewComicData()) {
                // comic_preview_ts goes straight into Date, which reads it as milliseconds since
                // the epoch; the formatted date fills the empty-chapter hint.
                String previewDate = DateHelper.getInstance().formatChineseDate(new Date(mComicBean.comic_preview_ts));
                hintMsg = String.format(getString(R.string.empty_detail_chapter_list_hint), previewDate);
            }
            progressLoadingView.showState(false, true, hintMsg);
            progressLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the refresh header animation; it is called both on pull and when comic info arrives.
     */
    public void endRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void delComment(EventCommentDelete commentInfo) {
    }

    /**
     * Lazily creates the share manager that go2Share uses and onDestroyView resets.
     */
    public ShareManager getShareBottom() {
        if (mShareBottom == null) {
            mShareBottom = new ShareManager();
        }
        return mShareBottom;
    }

    /**
     * 加入或移除想看
     */
    private void dealwithLikeRead() {
        // Toggles on the current isLikeRead flag; the flag only changes in the success callbacks,
        // so a failed request leaves the button state as it was.
        String eventName;
        if (mComicBean != null) {
            if (mComicBean.isLikeRead) {
                LikeReadHelper.getInstance().removeLikeRead(getContext(), mComicBean.comic_id, getDelLikeReadListener());
                eventName = "删除想看";
            } else {
                LikeReadHelper.getInstance().addLikeRead(getContext(), mComicBean.comic_id, getAddLikeReadListener());
                eventName = "加入想看";
            }

            ReportHelper.getInstance().report(ReportParams.create().setTname(Tname.comic_detail_button_click).setScreenName(getScreenName())
                    .setContent(eventName).setButtonName("想看").setComicId(mComicBean.comic_id).setComicName(mComicBean.comic_name).build());
        }
    }

    private ResultCallback<String> getAddLikeReadListener() {
        if (mOnAddLikeReadListener == null) {
            mOnAddLikeReadListener = new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (mComicBean != null) {
                        mComicBean.isLikeRead = true;
                        refreshLikeReadView();
                        CollectToast.showAddCollectSuccessAt(Gravity.CENTER);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    // The add-failure toast appears only for a non-empty message, while the
                    // remove-failure callback shows any non-null throwable's message.
                    if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                        ToastHelper.getInstance().showMessage(throwable.getMessage());
                    }
                }
            };
        }
        return mOnAddLikeReadListener;

    }


    private ResultCallback<String> getDelLikeReadListener() {
        if (mOnDelLikeReadListener == null) {
            mOnDelLikeReadListener = new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (mComicBean != null) {
                        mComicBean.isLikeRead = false;
                        refreshLikeReadView();
                        CollectToast.showDelCollectSuccessAt(Gravity.CENTER);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (throwable != null) {
                        ToastHelper.getInstance().showMessage(throwable.getMessage());
                    }
                }
            };
        }
        return mOnDelLikeReadListener;
    }

    /**
     * The parameter name hides the Tname class, so the report type has to be named by its fully
     * qualified class.
     */
    private void reportLabelClick(String Tname) {
        ReportHelper.getInstance().report(ReportParams.create().setScreenName(getScreenName()).setButtonName(Tname).setTname(com.welbeno.welsara.icartoon.utils.report.Tname.comic_detail_tabel_click).build());
    }


    /**
     * Clears the app-wide comic, releases the download helper, timer listener and video
     * controller, and removes every pending handler message before super.onDestroy. getDetailLogic
     * creates a logic object if none exists, so the final release always has a target.
     */
    @Override
    public void onDestroy() {
        App.getInstance().setComicBean(null);
        if (detailDownLoadHelper != null) {
            detailDownLoadHelper.release();
            detailDownLoadHelper = null;
        }
        if (tvOperationDiscountTime != null) {
            tvOperationDiscountTime.setOnTimeDownListener(null);
        }
        if (mComicDetailVideoPlayerHelper != null) {
            mComicDetailVideoPlayerHelper.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // After this the scroll listener's mHandler calls would fail, so nothing may scroll
            // once the fragment is destroyed.
            mHandler = null;
        }
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.setOnMultiPurposeListener(null);
        }
        getDetailLogic().release();
    }

    /**
     * Resets the share manager's state before the view is torn down; the manager itself is kept.
     */
    @Override
    public void onDestroyView() {
        if (mShareBottom != null) {
            mShareBottom.reset();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mComicDetailVideoPlayerHelper != null) {
            if (!CurrentVideoManager.hasCurrent())//为空才暂停宿主自己的播放器
                mComicDetailVideoPlayerHelper.onPause();
        }
        // The share view is paused after super.onPause, while the video is paused before it.
        super.onPause();
        if (shareView != null) {
            shareView.onPause();
        }
    }

    /**
     * Ends the refresh animation at once rather than waiting for the reload, and reloads only the
     * comments.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        endRefresh();
        getPresenter().loadComments();
    }

    @Override
    public void onResume() {
        // Unmutes the header video before super.onResume.
        if (mComicDetailVideoPlayerHelper != null)
            mComicDetailVideoPlayerHelper.setMuted(false);

        super.onResume();

        if (shareView != null) {
            shareView.onResume();
        }
        // refreshVipView reads mComicBean without a null check, so it only runs after comic info
        // has loaded; on resume this picks up VIP or ticket changes made elsewhere.
        if (mComicBean != null) {
            refreshVipView();
        }
    }

    /**
     * Caches the latest comic through ComicDetailLogic each time the fragment stops, once a comic
     * has loaded.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mComicBean != null) {
            ComicDetailLogic.cacheComicDetail(getContext(), mComicBean);
        }
    }

    /**
     * Sets ids and title from the arguments, shows the loading state and starts the comic and
     * comment loads; setting up the share SDKs is posted as a message rather than done here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        comicDirectoryView.setComicId(mComicId);
        mComicDesView.setComicId(mComicId);
        comicDetailsCardView.setComicName(mComicName);
        if (!TextUtils.isEmpty(mComicName)) {
            tvTitle.setText(mComicName);
        }
        progressLoadingView.showState(true, false, "");
        getPresenter().loadComicInfo(mComicId);
        getPresenter().loadComments();
        sendEmptyMessage(MESSAGE_INIT_SHARE_VIEW);
    }

    /**
     * Returns true for the two what-values handled here and passes every other message to the
     * parent class.
     */
    @Override
    public boolean handleMessage(@NonNull @NonNullParam Message msg) {
        if (MESSAGE_WHAT_RESET_TOOL_BAR == msg.what) {
            setToolBarStyle();
            return true;
        }
        if (MESSAGE_INIT_SHARE_VIEW == msg.what) {
            shareView.initShareSdks();
            return true;
        }
        return super.handleMessage(msg);
    }

    /***头部控件初始化或有更新时在这里刷新*/
    @Override
    public void refreshComicInfoView(ComicBean comic) {
        // mComicBean is set first because initCreateTime, setUpView, refreshVipView and the other
        // calls below all read it.
        mComicBean = comic;
        initCreateTime(mComicBean);
        endRefresh();
        this.setUpView();
        refreshVipView();

        // Name and share URL from the server replace the values taken from the arguments.
        mComicName = comic.comic_name;
        mUrl = comic.comic_share_url;
        comicDetailsCardView.setCollectionNum(comic.shoucang);
        comicDetailsCardView.setPopularNum(comic.renqi);
        comicDetailsCardView.setComicName(mComicName);
        if (!TextUtils.isEmpty(mComicName)) {
            tvTitle.setText(mComicName);
        }
        comicDetailsCardView.setTagDesc(comic.tag_for_detail);
        comicDetailsCardView.setRewardNum(comic.num_fans);
        comicDetailsCardView.setDynamicChargeChapter(comic.isEnableDynamicChargeChapter());
        setRewardNum();
        // createTime was updated by initCreateTime above, so the score info gets the last
        // chapter's create_date when there are chapters.
        comicDetailsCardView.setScoreInfo(comic.comic_score_info, createTime);
        setChapterHeaderView(comic);
        setOperateDiscountView();
        mComicDesView.setLabelsAndDesc(comic.getTag(), ChapterTextUtils.removeLineBreaks(comic.comic_desc));
        mComicDesView.setRoles(comic.author_role_arr);
        comicDetailsCardView.setRoles(comic.author_role_arr);
        // INVISIBLE rather than GONE keeps the cover button's space in the layout when the custom
        // cover switch is off.
        tvCover.setVisibility(isCoverViewCanShow() ? View.VISIBLE : View.INVISIBLE);
        if (comic.alter_show_score_to_reward_switch) {//true显示打赏，false显示评分
            comicDetailsCardView.showRewardView();
        } else {
            comicDetailsCardView.showScoreView();
        }
        comicDirectoryView.setIvLikeReadVisibility(View.GONE);
        tvCommentAreaTitle.setText(R.string.comment_title_taolun);
        // Redraws the comment entry with the stored count, since the non-zero text needs
        // mComicBean.
        refreshCommentNumView(commentCount);
        reportAbComicDetailExposure();
        // Runs again here because the call in initView happened before any comic data, so only now
        // can a cover video be found.
        initVideoContent();
    }

    /**
     * Counts as read when ComicDetailLogic holds a non-empty read chapter id; the result is passed
     * to the score screen.
     */
    private boolean hadReaded() {
        return !TextUtils.isEmpty(getDetailLogic().getReadChapterId());
    }

    /**
     * 加载头图
     */
    @Override
    public void setUpView() {
        // Builds a fresh cover request each time, so the image follows the current mComicBean
        // cover A/B info, or none before load.
        getTopComicCoverConfig().load();
    }

    /**
     * Uses the last element of comic_chapter; a null or empty list leaves createTime unchanged.
     */
    private void initCreateTime(ComicBean comicBean) {
        if (comicBean != null && comicBean.comic_chapter != null && !comicBean.comic_chapter.isEmpty()) {
            createTime = comicBean.comic_chapter.get(comicBean.comic_chapter.size() - 1).create_date;
        }
    }

    @Override
    public void finishLoadOpGuideEntrance(List<XnOpOposInfo> opGuideInfos) {
        if (CollectionUtils.isListEmpty(opGuideInfos)) {
            return;
        }
        // Chooses which entry to look for from the energy-coin check: "EnergyCoinUnique" when
        // enabled, otherwise "DiamondRechargeUnique".
        String oposUniqueName = ComicEnergyCoinLogic.enableComicEnergyCoin(mComicBean) ? "EnergyCoinUnique" : "DiamondRechargeUnique";
        XnOpOposInfo targetOpGuider = null;
        // The loop does not break, so with several matches the last one wins; with no match null
        // is passed and the card gets no entry.
        for (XnOpOposInfo oplogic : opGuideInfos) {
            if (oposUniqueName.equals(oplogic.getOposUniqueName())) {
                targetOpGuider = oplogic;
            }
        }
        comicDetailsCardView.updateRechargeEntrance(targetOpGuider);
    }

    /**
     * Precondition: mComicBean must be set. Dynamic-charge comics skip this whole block,
     * limit-free comics show limit-free tips, VIP-free comics show tips by membership level, and
     * all others hide the VIP area and the update card.
     */
    @Override
    public void refreshVipView() {
        if (mComicBean.isEnableDynamicChargeChapter()) {
            return;
        }
        if (mComicBean.isLimitFree()) {
            comicDetailsCardView.showLimitFreeTips();
            comicDetailsCardView.refreshUpdateCard(mComicBean.hasUpdateCard(), mComicBean.shouldShowUpdateCard());
        } else if (mComicBean.isVipFree()) {
            comicDetailsCardView.setNeedVipVisible(true);
            if (UserManager.getInstance().isDiamondsVip()) {
                comicDetailsCardView.showVipTips(getString(R.string.vip_tips_str));
            } else if (UserManager.getInstance().isGoldVip()) {
                // Gold members see how many chapter tickets they can still use out of
                // total_chapter when tickets remain, and an upgrade prompt otherwise.
                ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class)
                        .getComicTickets();
                if (comicTicketsBean.isGoldVipFreeToChapter()) {
                    comicDetailsCardView.showVipTips(getString(R.string.gold_vip_tips_str, comicTicketsBean.getCanUsedChapterTimes(), comicTicketsBean.total_chapter));
                } else if (!comicTicketsBean.isGoldVipFreeToChapter()) {
                    comicDetailsCardView.showUpgradeTips(getString(R.string.gold_vip_times_not_enough_str), getString(R.string.upgrade_vip_str));
                }
            } else {
                comicDetailsCardView.showUpgradeTips(getString(R.string.buy_vip_tips_str), getString(R.string.buy_vip_str));
            }
            comicDetailsCardView.refreshUpdateCard(mComicBean.hasUpdateCard(), mComicBean.shouldShowUpdateCard());
        } else {
            comicDetailsCardView.setNeedVipVisible(false);
            comicDetailsCardView.refreshUpdateCard(false, false);
        }
    }

    private void refreshLikeReadView() {
        if (mComicBean != null && comicDirectoryView != null) {
            comicDirectoryView.setLikeRead(mComicBean.isLikeRead);
        }

    }

    /**
     * Cover request at scale 4 with the alternative loader and style-first settings; it also
     * provides the URL used for sharing, collecting, traces and the video screenshot.
     */
    private ComicCoverRequest getTopComicCoverConfig() {
        return ComicCoverHelper.createRequestForViewWithInfo(mHeaderImageView, mComicId, mComicBean == null ? null : mComicBean.getComicCoverABInfoBean()).enableAltLoader().setScale(4).setStyleFirst();
    }

    private boolean isCoverViewCanShow() {
        return mComicBean != null && mComicBean.custom_cover_switch;
    }

    /**
     * Waits until a comic has loaded, since the trace carries the cover URL that depends on its
     * A/B info.
     */
    private void reportAbComicDetailExposure() {
        if (isReportAbComicDetailExposure)
            return;
        if (mComicBean != null) {
            String ab = getTopComicCoverConfig().getUrl();

            ComicDetailTrace.create()
                    .setComicId(mComicId)
                    .setComicName(mComicName)
                    .setScreenName(getScreenName())
                    .setComicCoverUrl(ab)
                    .submitEmpty();
            isReportAbComicDetailExposure = true;
        }
    }

    private void go2Read(View view) {
        getDetailLogic().onReadChapterClick(getActivity(), view);
    }

    /**
     * Each refresh sets the shared click listener again before the fan list is bound.
     */
    @Override
    public void refreshFansRankView(List<FansRankBean> fansRanks) {
        mComicDetailFansRankViewProxy.setClickListener(mOnLimitClickHelper);
        mComicDetailFansRankViewProxy.bindFans(fansRanks);
    }

    @Override
    public void refreshRankListView(RankListBean rankInfo) {
        // Skips the rank section for a null bean, an empty title or rank 0; for example title
        // "Hot" and rank 3 fill rank_list_title_str with those two values.
        if (rankInfo == null || TextUtils.isEmpty(rankInfo.rankListTitle) || rankInfo.rank == 0) {
            return;
        }
        String rankTitle = getString(R.string.rank_list_title_str, rankInfo.rankListTitle, rankInfo.rank);
        boolean isAdded = isAdded();
        mComicDetailComicRankViewProxy.setClickListener(mOnLimitClickHelper);
        mComicDetailComicRankViewProxy.bindRank(rankInfo, rankTitle, isAdded);
    }

    /**
     * Recommendations are bound with the current comic id and screen name.
     */
    @Override
    public void refreshComicRecommendView(List<DataComicInfo> comicInfos) {
        mComicDetailRecommendViewProxy.bindData(comicInfos, mComicId, getScreenName());
    }

    /**
     * Takes the comic from ComicDetailLogic, replacing mComicBean, before the directory, header
     * and read button are drawn.
     */
    @Override
    public void setChapterItemView(List<ChapterListItemBean> chapterList) {
        mComicBean = getDetailLogic().getComic();
        setChapterUI(chapterList);
        setChapterHeaderView(mComicBean);
        setBtnRead(getDetailLogic().getReadChapter());
    }

    /**
     * 设置目录头部的连载状态和付费标签
     */
    private void setChapterHeaderView(ComicBean comicBean) {
        // A null comic counts as status 1, so the directory shows the ongoing text until data
        // arrives.
        int status = comicBean != null ? comicBean.comic_status : 1;
        String lianZai;
        if (status == 1) {
            lianZai = getContext().getString(R.string.msg_comic_lianzai_ing);
        } else {
            lianZai = getContext().getString(R.string.msg_comic_complete);
        }
        comicDirectoryView.setItemName(lianZai);
        if (comicBean != null) {
            comicDirectoryView.updateVipTag(comicBean, comicBean.isEnableDynamicChargeChapter(), comicBean.isVipFree(), comicBean.isComicFree() || comicBean.isEnableOperateDiscount());
        }
        // Every header refresh asks the presenter for the op guide entries, so both comic info and
        // chapter updates lead to finishLoadOpGuideEntrance.
        getPresenter().loadOposGuide();
    }

    /**
     * Preview data means a loaded comic with no chapters and a positive preview time; it drives
     * the empty hint, the coming-soon button and the blocked read tap.
     */
    private boolean isPreviewComicData() {
        return mComicBean != null && CollectionUtils.isListEmpty(mComicBean.comic_chapter) && mComicBean.comic_preview_ts > 0;
    }

    /**
     * A non-empty list hides the loading view and marks the current read chapter in the directory.
     */
    private void setChapterUI(List<ChapterListItemBean> chapterList) {
        if (chapterList != null && !chapterList.isEmpty()) {
            progressLoadingView.setVisibility(View.GONE);
            progressLoadingView.showState(false, false, "");
            comicDirectoryView.setVisibility(View.VISIBLE);
            String chapterId = getDetailLogic().getReadChapterId();
            comicDirectoryView.setChapterList(chapterList, chapterId);
            comicDirectoryView.showUpdateText(mComicBean);
        } else {
            if (!comicDirectoryView.hasChapters()) {// 说明没有缓存，且服务器没有返回章节数据
                progressLoadingView.showState(false, false, "");
                progressLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Preview comics get a tinted button and the coming-soon text and stop here; otherwise the
     * tint is cleared and the text says continue with the read chapter, or start with the last
     * element of comic_chapter.
     */
    private void setBtnRead(ChapterListItemBean chapterListItemBean) {
        iv_read.setImageResource(R.mipmap.bg_comic_details_bt);
        if (isPreviewComicData()){
            // DST_IN uses the colour's alpha to mask the button image.
            iv_read.setColorFilter(ContextCompat.getColor(iv_read.getContext(), R.color.color_333333), PorterDuff.Mode.DST_IN);
            tvRead.setText(R.string.hint_coming_soon);
            return;
        }
        iv_read.clearColorFilter();// 恢复默认(置空)
        if (chapterListItemBean != null && tvRead != null) {
            tvRead.setText(getString(R.string.continue_to_see1, ChapterTextUtils.getFirstWord(chapterListItemBean.chapter_name)));
        } else if (tvRead != null && mComicBean != null && mComicBean.comic_chapter != null && !mComicBean.comic_chapter.isEmpty()) {
            int size = mComicBean.comic_chapter.size();
            tvRead.setText(getString(R.string.opr_detail_read_start1, ChapterTextUtils.getFirstWord(mComicBean.comic_chapter.get(size - 1).chapter_name)));
        }
    }

    /**
     * Returns early if the view binding is gone; otherwise it swaps the collect icon and label
     * together.
     */
    private void setCollectStatus(boolean isCollect) {
        if (tvCollect == null) {
            return;
        }
        // Collect card图标
        tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(isCollect ? R.mipmap.ic_collected_detail : R.mipmap.ic_collect_detail, 0, 0, 0);
        // Collect card描述
        tvCollect.setText(isCollect ? R.string.msg_collected : R.string.msg_collection);
    }

    /**
     * The value is stored first so a later refreshComicInfoView can redraw it.
     */
    @Override
    public void refreshCommentNumView(long commentCount) {
        this.commentCount = commentCount;
        // Zero shows the empty text, which onViewClicked matches to open the publish screen; a
        // non-zero count shows the formatted shoucang of the comic and is left unchanged before
        // the comic loads.
        if (commentCount == 0) {
            mGoToAllCommentView.setText(R.string.comic_comment_empty);
        } else {
            if (mComicBean != null) {
                mGoToAllCommentView.setText(getContext().getString(R.string.comment_join_num, ComicUtils.formatLargeLong(mComicBean.shoucang)));
            }
        }
    }

    /**
     * Only acts while the host activity is valid; it then toasts and closes the activity.
     */
    @Override
    public void refreshInvalidComic() {
        if (ActivityUtils.isActivityValid(getActivity())) {
            ToastHelper.getInstance().showMessageRes(R.string.comic_no_exist);
            getActivity().finish();
        }
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Created lazily with this screen name and shared by the chapter sheet, download sheet, read
     * and collect flows.
     */
    @Override
    public ComicDetailLogic getDetailLogic() {
        if (mDetailLogic == null) {
            mDetailLogic = new ComicDetailLogic(getScreenName());
        }
        return mDetailLogic;
    }

    /**
     * Grows the toolbar and title heights by the status bar height and pads their tops by the same
     * amount, so their content sits below the status bar.
     */
    private void setToolBarStyle() {
        //toolbar预留高度
        int statusBarHeight = getStatusBarHeight();
        if (mToolbar != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
            layoutParams.height += statusBarHeight;
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
        }
        //左侧标题预留高度
        if (tvTitle != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.height += statusBarHeight;
            tvTitle.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * true gives a transparent toolbar with light icons, a hidden title and a muted video; false
     * gives a white toolbar with dark icons, a visible title and a paused video; both also reset
     * the status bar flags.
     */
    private void setToolBarRes(boolean useLightTheme) {
        mToolbar.setBackgroundResource(useLightTheme ? R.drawable.transparent : R.drawable.full_white);
        mToolbar.setNavigationIcon(useLightTheme ? R.mipmap.icon_comic_back1 : R.mipmap.icon_back_2);
        mToolbar.iv_right.setImageResource(useLightTheme ? R.mipmap.icon_comic_share1 : R.mipmap.ic_chapter_share);
        mToolbar.iv_right2.setImageResource(useLightTheme ? R.mipmap.icon_comic_download1 : R.mipmap.icon_read_download);
        tvTitle.setVisibility(useLightTheme ? View.GONE : View.VISIBLE);
        resetVideoStatus(useLightTheme);
        resetStatusBarConfig(useLightTheme);
    }

    private void resetVideoStatus(boolean reset) {
        if (mComicDetailVideoPlayerHelper != null) {
            if (reset) {
                mComicDetailVideoPlayerHelper.setMuted(true);
            } else {
                mComicDetailVideoPlayerHelper.onPause();
            }
        }
    }

    /**
     * Passes !reset as the third flag, so the light style sends false and the white style sends
     * true.
     */
    private void resetStatusBarConfig(boolean reset) {
        if (getActivity() != null)
            StatusBarUtils.setStatusBarFlags(getActivity(), true, !reset);
    }

    /**
     * Needs a loaded comic in ComicDetailLogic and an attached activity, otherwise no sheet is
     * shown.
     */
    private void showChapterSheet() {
        if (this.getDetailLogic().getComic() == null || getActivity() == null) {
            return;
        }

        ComicChapterBottomSheet sheet = new ComicChapterBottomSheet(getActivity(), getDetailLogic(), SCREEN_NAME);
        sheet.setDialogButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int actionCode, View view, Object... vals) {
                // Action codes: 0 collects, 1 opens comments, 2 opens gifting, 3 reads; other
                // codes do nothing.
                switch (actionCode) {
                    case 0:
                        doCollect();
                        break;
                    case 1:
                        CommentActivity.startActivity(getActivity(), mComicId, mComicBean != null ? mComicBean.getComicCoverABInfoBean() : null, mComicName, CommentAuthCenter.hasSelectedNew());
                        break;
                    case 2:
                        sendGift();
                        break;
                    case 3:
                        go2Read(view);
                        break;
                    default:
                }
            }
        });
        sheet.show();
    }

    /**
     * The helper is created on first use so the toolbar has a measured height by then.
     */
    private void showDownSheet() {
        checkChapterDownloadHelper();
        detailDownLoadHelper.showDownloadSheet(getDetailLogic());
    }

    /**
     * Handles the comment, cover, collect and read taps bound by ButterKnife.
     */
    @OnClick({R.id.tvCover, R.id.item_comment_root_layout, R.id.tv_comment, R.id.tv_collect, R.id.fl_read})
    public void onViewClicked(View view) {
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.item_comment_root_layout: {
                // Chooses between publishing and the comment list by comparing the shown text with
                // the empty-comment string, so this depends on the text refreshCommentNumView
                // sets.
                if (getString(R.string.comic_comment_empty).equals(mGoToAllCommentView.getText().toString())) {
                    showPublishDialog();
                } else {
                    CommentActivity.startActivity(getActivity(), mComicId, mComicBean != null ? mComicBean.getComicCoverABInfoBean() : null, mComicName, CommentAuthCenter.hasSelectedNew());
                }
            }
            break;
            case R.id.tvCover: {
                ComicUtils.startCoverSelect(getActivity(), view, mComicId, mComicName, mJsCallback);
            }
            break;
            case R.id.tv_collect: {
                doCollect();
            }
            break;
            case R.id.fl_read: {
                // A preview comic has no chapters to read, so the read tap is ignored.
                if (isPreviewComicData()) {
                    return;
                }

                go2Read(view);
            }
            break;
            case R.id.tv_comment: {
                CommentActivity.startActivity(getActivity(), mComicId, mComicBean != null ? mComicBean.getComicCoverABInfoBean() : null, mComicName, CommentAuthCenter.hasSelectedNew());
                // Marks the discussion entry as clicked after opening the comment list.
                CommentAuthCenter.setHadClickedTaolun(true);
            }
            break;
            default:

        }

    }

    /**
     * 必须要登陆才能参与讨论
     */
    private void showPublishDialog() {
        // Requires login first (request code 8) and then a bound phone; each failed check stops
        // before the publish screen.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(getActivity(), 8);
            return;
        }
        if (!checkTelBind()) {
            return;
        }
        CommentPublishActivity.startActivity(getActivity(), mComicId, mUrl, mComicName, 0, "", "", "", true);
    }

    private boolean isComicHaveCoverVideo() {
        return mComicBean != null && mComicBean.isComicHaveCoverVideo();
    }

    /**
     * With a cover video, binds it to the controller and hides the top spacer and header image;
     * without one, hides the video content and shows them. Before comic info loads this always
     * takes the no-video branch.
     */
    private void initVideoContent() {
        if (isComicHaveCoverVideo() && mComicBean != null) {
            ComicCoverVideoInfoBean videoItemInfo = mComicBean.getComicCoverABInfoBean().getVideoInfo();
            // 没有返回小图则使用当前本地图片模拟
            if (TextUtils.isEmpty(videoItemInfo.screenshotUrl)) {
                // Falls back to the cover URL when no screenshot came with the video info.
                videoItemInfo.screenshotUrl = getTopComicCoverConfig().getUrl();
            }
            // Passes the comic id and name through setPrimaryVideoUrl and setSecondaryVideoUrl on
            // the video info.
            videoItemInfo.setPrimaryVideoUrl(mComicBean.comic_id);
            videoItemInfo.setSecondaryVideoUrl(mComicBean.comic_name);
            if (mComicDetailVideoPlayerHelper != null) {
                mComicDetailVideoPlayerHelper.bind(videoItemInfo);
                mComicDetailVideoPlayerHelper.setContentVisibility(View.VISIBLE);
            }
            view_content_top_space.setVisibility(View.GONE);
            mHeaderImageView.setVisibility(View.INVISIBLE);

        } else {
            if (mComicDetailVideoPlayerHelper != null) {
                mComicDetailVideoPlayerHelper.setContentVisibility(View.GONE);
            }
            view_content_top_space.setVisibility(View.VISIBLE);
            mHeaderImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes results on to the share view and the video controller; request code 1 also scrolls
     * back to the top, and only when a video controller exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareView != null) {
            shareView.onActivityResultHandled(requestCode, resultCode, data);
        }
        if (mComicDetailVideoPlayerHelper != null) {
            mComicDetailVideoPlayerHelper.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Shows the discount banner and countdown when the comic has an operate discount, and hides
     * and stops the timer otherwise.
     */
    private void setOperateDiscountView() {
        if (mComicBean == null) {
            return;
        }
        if (mComicBean.isEnableOperateDiscount()) {
            layoutOperateDiscount.setVisibility(View.VISIBLE);
            ComicOperationDiscount operationDiscount = mComicBean.comicOperationDiscount;
            tvOperationDiscount.setText(operationDiscount.getOperation_text());
            // The countdown listener is created once and reused each time comic info refreshes.
            if (onTimeDownListener == null)
                onTimeDownListener = new TimerTextView.OnTimeDownListener() {
                    @Override
                    public void onTimeDown(TimerTextView timerTextView, boolean isFinish, int day, int h, int m, int s) {
                        // When the countdown ends the banner hides and the timer stops; before
                        // that, times over a day show days, hours and minutes, and shorter ones
                        // show hours, minutes and seconds.
                        if (isFinish) {
                            layoutOperateDiscount.setVisibility(View.GONE);
                            timerTextView.stopTimer();
                        } else {
                            if (day > 0) {
                                timerTextView.setText(getString(R.string.comic_operate_discount_time_day, day, h, m));
                            } else {
                                timerTextView.setText(getString(R.string.comic_operate_discount_time, h, m, s));
                            }
                        }
                    }
                };

            // end_time is in seconds, so it is multiplied by 1000 for the timer: 1700000000
            // becomes 1700000000000 ms.
            tvOperationDiscountTime.setEndTimeMillis(operationDiscount.getEnd_time() * 1000L);
            tvOperationDiscountTime.setOnTimeDownListener(onTimeDownListener);
            tvOperationDiscountTime.startTimer();
        } else {
            layoutOperateDiscount.setVisibility(View.GONE);

            tvOperationDiscountTime.stopTimer();
        }
    }

    /**
     * Zero fans, or no comic yet, shows the reward-yourself text; otherwise the fan count is
     * formatted into the reward text.
     */
    private void setRewardNum() {
        long num = mComicBean == null ? 0 : mComicBean.num_fans;
        String description = num == 0 ?
                getString(R.string.comic_details_reward_self)
                : getResources().getString(R.string.comic_details_reward_num, ComicUtils.formatLargeLong(num));
        mComicDetailFansRankViewProxy.setRewardText(description);
    }
}
