/*
 * A full-screen overlay that gates an advance (early-release) chapter behind the user's advance
 * coupons for that comic. bindChapter resets per-chapter state, shows the overlay and fetches
 * coupons; refreshCoupons marks which coupons fit the chapter, sorts them and preselects one; the
 * action button then either unlocks through the PurchaseController using the selected coupon's
 * star or opens the coupon area. Unlock results come back through setPurchaseResultListener and
 * are routed by status code. initViews registers a forever observer and requests are tagged with
 * this view's hash, so release() must be called to cancel both.
 */
package com.welbeno.welsara.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.PurchaseReportBuilder;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.welbeno.welsara.purchase.bean.DataComicAdvanceCoupon;
import com.welbeno.welsara.purchase.intercept.InterceptTopView;
import com.welbeno.welsara.utils.ColorPostprocessor;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.api.ApiUrls;
import utils.DateUtils2;
import com.cytatro.adapter.OnItemClickListener;
import config.UrlConstants;

/**
 * 描述：提前抢拦截层
 */
public class AdvanceReadInterceptView
        extends FrameLayout implements InterceptTopView.OnBackClickListener, PurchaseCallback {

    @BindView(R.id.itvChapterInfo)
    InterceptTopView mTopView;
    @BindView(R.id.tvChapterName)
    TextView mTvChapterName;
    @BindView(R.id.tvUpdateTime)
    TextView mTvUpdateTime;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.tvAction)
    TextView mActionView;
    /**
     * 跳转抢先券专区的入口
     */
    @BindView(R.id.tvGetAdvanceCoupon)
    TextView mTvGetAdvanceCoupon;

    @BindView(R.id.sdvImageCover)
    SimpleDraweeView sdvImageCover;

    /**
     * Pixel size applied to the cover image by updateCoverSize; the height is always derived from
     * the width at a 4:3 ratio.
     */
    private int screenWidth;
    private int screenHeight;
    private ComicBean comic;
    private ChapterListItemBean chapter;
    /**
     * True once refreshCouponSelection finds at least one coupon usable for the bound chapter;
     * updateActionView stores it as the action button's tag, which onViewClicked reads to choose
     * between unlocking and opening the coupon area.
     */
    private boolean advanceReleased;
    /**
     * Coupon whose star value is sent when unlocking; cleared on every bind and compared by
     * reference in the item click listener.
     */
    private AdvanceCouponRecordItemBean selectedCoupon;
    /**
     * Server-supplied coupons; sorted and trimmed in place, so the adapter and this list can hold
     * the same item objects.
     */
    private List<AdvanceCouponRecordItemBean> coupons;
    private AdvanceCouponsAdapter couponsAdapter;
    private LoadingTipsDialog loadingTipsDialog;

    private PurchaseView2 listener;
    /**
     * Cached so that observeAppInitData and release pass the same instance; a fresh lambda would
     * not be removed.
     */
    private Observer<AppInitDataBean> appInitDataObserver;
    private PurchaseController purchaseAction;
    /**
     * Copied from the bound comic and chapter; an empty chapterTopicId makes
     * getComicAdvanceCouponData skip the request.
     */
    private String comicId;
    private String chapterTopicId;
    // 本界面打开前, 源自哪个页面
    private SourcePageInfo sourcePageInfo;

    /**
     * All three constructors run initViews, so every instance starts GONE with the forever
     * observer already registered.
     */
    public AdvanceReadInterceptView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AdvanceReadInterceptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdvanceReadInterceptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // 清理掉异步回调和监听
    public void release() {
        // Same tag string as set on the coupon request, so any in-flight coupon fetch is cancelled
        // and its callback never touches this view.
        CanCallManager.cancelCallByTag(String.valueOf(hashCode()));
        StateEventModel.getInstance().getAppInitData().removeObserver(getAppInitDataBeanObserver());
        if (purchaseAction != null) {
            // Clears the controller's listeners so unlock results no longer reach this view or the
            // host.
            purchaseAction.clearListeners();
            purchaseAction = null;
        }
        listener = null;
    }

    /**
     * 内部界面如果可见，则刷新内部数据
     */
    public void refreshIfVisible() {
        // Skips the fetch until a comic has been bound and the overlay is visible.
        if (!canRefresh()) {
            return;
        }
        getComicAdvanceCouponData();
    }

    /**
     * 绑定章节,进行购买的显示隐藏
     *
     * @param comic   需要购买章节的漫画信息
     * @param chapter 需要的购买的章节数据
     */
    public void bindChapter(ComicBean comic, ChapterListItemBean chapter) {
        if (comic == null || chapter== null) {
            // 漫画或者章节有一个为空，就不显示已经显示的界面
            hideView();
            return;
        }
        // Reference comparison: the same chapter object while visible is ignored, but an equal
        // copy is rebound.
        if (isViewVisible() && this.chapter == chapter) {
            // 防止重复绑定相同章节
            return;
        }
        // Depends only on sourcePageInfo, so it can run before the comic and chapter fields are
        // set.
        updateTopViewVisibility();
        this.comic = comic;
        this.chapter = chapter;
        this.comicId = comic.comic_id;
        this.chapterTopicId = chapter.chapter_topic_id;
        this.advanceReleased = false;
        this.selectedCoupon = null;
        updateCover();
        // Created before showView so the controller exists for later clicks; it picks up the
        // source page current at creation.
        ensurePurchaseAction();
        showView();
        updateChapterInfo();
        updateActionView();
        getNetAdvanceCoupons();
        // coupons still holds the previous list here, so it is re-evaluated against the new
        // chapter until the fetch replaces it.
        refreshCoupons();
        if (mTopView != null) {
            // The top view receives the chapter plus the host listener, and this view as its
            // back-click handler.
            mTopView.bindChapter(comic, chapter);
            mTopView.setPurchaseListener(listener);
            mTopView.setOnTopViewClickListener(this);
        }
        reportExposure();
    }

    private void updateCover() {
        // The darkened cover background is shown only when opened from the reading pages;
        // elsewhere it is hidden.
        if (isReadPage()) {
            sdvImageCover.setVisibility(VISIBLE);
            ComicCoverHelper.createRequestForViewWithInfo(sdvImageCover, comicId, null)
                    .setCoverType(2)
                    .useFullSize()
                    .setPostprocessor(new ColorPostprocessor(ContextCompat.getColor(getContext(), R.color.colorBlack), 0.3f))
                    .load();
        } else {
            sdvImageCover.setVisibility(GONE);
        }
    }

    @Override
    public void onPurchaseFinished(boolean success, List<String> chapterIds) {
    }

    @Override
    public void onBack() {
        // Back in the top view closes the purchase bottom area through the host rather than hiding
        // this view directly.
        if (listener != null) {
            listener.setBottomVisible(false);
        }
    }

    /**
     * Creates the controller lazily on first request, so callers never get null while this view is
     * in use.
     */
    public PurchaseController getPurchaseAction() {
        ensurePurchaseAction();
        return purchaseAction;
    }

    public void setPurchaseListener(PurchaseView2 listener) {
        this.listener = listener;
        // The listener is only added to a controller that already exists; ensurePurchaseAction
        // later registers only this view.
        if (purchaseAction != null) {
            purchaseAction.addListener(listener);
        }
        if (mTopView != null) {
            mTopView.setPurchaseListener(this.listener);
        }
    }

    /**
     * Only hides when the feature flag is off; it never makes the view visible.
     */
    public void hideIfDisabled(boolean chapterLimitFreeAdvanceEnabled) {
        if (!chapterLimitFreeAdvanceEnabled && getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    @OnClick({R.id.ivClose, R.id.tvAction, R.id.tvAdvanceReadTips, R.id.tvGetAdvanceCoupon})
    public void onViewClicked(View view) {
        ChannelUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.ivClose:
                if (listener != null) {
                    listener.setBottomVisible(false);
                }
                break;
            case R.id.tvAction:
                // 有可用券时提前抢, 否则去抽券
                if (view.getTag() instanceof Boolean && (boolean) view.getTag()) {
                    if (selectedCoupon != null) {
                        ToastHelper.getInstance().showTextResAt(R.string.hint_forestall_release_start, Toast.LENGTH_SHORT, Gravity.CENTER);
                        // The star of the selected coupon is what the server checks; the outcome
                        // arrives in setPurchaseResultListener.
                        purchaseAction.requestUnlockAdvanceChapter(comicId, chapterTopicId, selectedCoupon.getStar());
                        reportReleaseClick();
                    }
                } else {
                    openCouponList();
                }
                break;
            case R.id.tvAdvanceReadTips:
                // Opens the rules page for advance coupons through the URL registered under this
                // key.
                WebActivity.startActivity(getContext(), view, UrlConstants.getUrl("preemptiveTicket"));
                break;
            case R.id.tvGetAdvanceCoupon:
                openCouponList();
                break;
            default:
                break;
        }
    }

    public void setPurchaseAction(PurchaseController purchaseAction) {
        this.purchaseAction = purchaseAction;
        if (this.purchaseAction != null) {
            // Registering this view is what routes unlock results into setPurchaseResultListener.
            this.purchaseAction.addListener(this);
        }
    }

    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult result) {
        // A successful advance release records the chapter on the comic and closes the overlay;
        // any other result is routed by status code.
        if (result.isSuccess() && result.isAdvanceChapterReleased()) {
            ToastHelper.getInstance().showTextResAt(R.string.hint_forestall_release_success, Toast.LENGTH_SHORT, Gravity.CENTER);
            markChapterReleased();
            hideView();
        } else {
            // The failure toast is shown only for advance-release results; every non-success still
            // goes to handlePurchaseStatus.
            if (result.isAdvanceChapterReleased()) {
                ToastHelper.getInstance().showTextResAt(R.string.hint_forestall_release_fail, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
            handlePurchaseStatus(result.getStatus(), result.getMsg(), result.getPurchaseWay());
        }
    }

    private void onAppInitData(AppInitDataBean bean) {
        // The bean is ignored; any app-init change just triggers a coupon refetch when a chapter
        // is bound.
        getComicAdvanceCouponData();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to the view, and binding must precede
        // the calls below that touch bound views.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_advance_read, this));
        setVisibility(GONE);
        // Asks NoticeWelfareLogic to fetch app-init data only when its cached ticket data is
        // empty.
        getDiamondsAndTickets();
        // 监听初始化数据的变更
        observeAppInitData();
        setupRecyclerView();
        updateCoverSize();
    }

    /**
     * 单独抽出一个界面刷新的任务
     */
    private void refreshCoupons() {
        // Guards against calls before setupRecyclerView has created the adapter.
        if (couponsAdapter == null) {
            return;
        }
        // step1:计算优惠券的可用状态和选中项
        refreshCouponSelection();
        // step2:直接刷新优惠券界面
        couponsAdapter.setItems(coupons);
        // step3:更新按钮的界面文案
        updateActionView();
    }

    private boolean isReadPage() {
        // getSourcePage falls back to "Read", so with no source info this is true.
        return "QuickRead".equals(getSourcePage()) || "Read".equals(getSourcePage());
    }

    /**
     * 移除与当前选中券同星级的券
     */
    private void removeSelectedCoupon() {
        // Removes every coupon sharing the selected coupon's star, not just that object: stars [1,
        // 2, 2] with star 2 selected leave [1]. selectedCoupon itself is left set.
        if (CollectionUtils.isListEmpty(coupons)) {
            return;
        }
        Iterator<AdvanceCouponRecordItemBean> iterator = coupons.iterator();
        while (iterator.hasNext()) {
            AdvanceCouponRecordItemBean item = iterator.next();
            if (item != null && selectedCoupon != null && item.getStar() == selectedCoupon.getStar()) {
                iterator.remove();
            }
        }
    }

    private boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    private boolean canRefresh() {
        // Requires a bound comic so the request has ids and the reports have data.
        return comic != null && isViewVisible();
    }

    private void reportReleaseClick() {
        PurchaseReportBuilder.create()
                .withChapter(chapter)
                .setComicId(comic.comic_id)
                .setSourceType(comic.comic_name)
                .setPurchaseWay(8)
                .setPageUrl(getSourcePage())
                .setVipFreeBool(chapter.isVipFree())
                .setReferType(chapter.getIsTrialReading())
                .setStarsCount(selectedCoupon != null ? selectedCoupon.getStar() : 0)
                .report();
    }

    /**
     * 上报曝光事件
     */
    private void reportExposure() {
        // Reads comic and chapter directly, so it must only run after bindChapter has set them.
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .setScreenName(getSourcePage())
                // payment_exposure
                .setTnameInfo(Tname.payment_exposure)
                .setCid(comic.comic_id)
                .setComicName(comic.comic_name)
                .setChapterId(chapterTopicId)
                .setTrialReading(chapter.getIsTrialReading())
                .setTitle("抢先看弹窗")
                .toJsonObject());
    }

    /**
     * 标记具体章节已经提前抢成功
     */
    private void markChapterReleased() {
        if (comic != null) {
            // Adds the chapter id to the comic's released set; skipped when no comic is bound.
            comic.addAdvanceChapterReleasedSet(chapterTopicId);
        }
    }

    private void updateActionView() {
        // The tag must be set on every refresh because onViewClicked trusts it to decide the click
        // path.
        mActionView.setTag(advanceReleased);
        // Three states: a usable coupon exists (unlock text plus the coupon-area entry), coupons
        // exist but none fit (can-not-use text), or no coupons at all (draw text).
        if (advanceReleased) {
            mActionView.setText(R.string.advance_released);
            mTvGetAdvanceCoupon.setVisibility(VISIBLE);
        } else if (CollectionUtils.isListNotEmpty(coupons)) {
            mActionView.setText(R.string.txt_advance_can_not_use_card);
            mTvGetAdvanceCoupon.setVisibility(GONE);
        } else {
            mActionView.setText(R.string.txt_advance_draw);
            mTvGetAdvanceCoupon.setVisibility(GONE);
        }
    }

    private void updateChapterInfo() {
        mTvChapterName.setText(chapter.chapter_name);
        mTvUpdateTime.setText(getStringRes(R.string.txt_advance_chapter_update_time,
                DateUtils2.formatDate(chapter.publish_timestamp * 1000L).replace("-", ".")));
    }

    private Observer<AppInitDataBean> getAppInitDataBeanObserver() {
        if (appInitDataObserver == null) {
            appInitDataObserver = this::onAppInitData;
        }
        return appInitDataObserver;
    }

    /**
     * 获取一下优惠券列表
     */
    private void getComicAdvanceCouponData() {
        // No chapter has been bound yet, so there is nothing to query.
        if (TextUtils.isEmpty(chapterTopicId)) {
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/get_specified_advance_coupon_info"))
                .setTag(String.valueOf(hashCode()))
                .add("comic_id", comicId)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<DataComicAdvanceCoupon>>() {

                    @Override
                    public void onFailure(int code, int id, String msg) {
                        if (loadingView != null) {
                            // On failure the adapter is emptied, which makes the RecyclerView show
                            // the loading view as its empty view.
                            loadingView.showState(false, true, "");
                        }
                        if (couponsAdapter != null) {
                            couponsAdapter.setItems(Collections.emptyList());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<DataComicAdvanceCoupon> t) {
                        if (loadingView != null) {
                            // Sets the no-card text on the loading view, which appears only if the
                            // resulting list is empty.
                            loadingView.showStateRes(false, false, R.string.txt_advance_no_card);
                        }
                        if (t != null && t.data != null) {
                            // When the body or data is missing the previous list is kept and
                            // simply refreshed again.
                            coupons = t.data.getComicAdvanceCouponList();
                        }
                        refreshCoupons();
                    }
                });
    }

    private void getDiamondsAndTickets() {
        // Only fetches when the cached ticket data is marked empty, avoiding repeated requests.
        if (SingletonCache.get(NoticeWelfareLogic.class).getComicTickets().isEmptyData) {
            SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getContext());
        }
    }

    private void getNetAdvanceCoupons() {
        // Shows the loading state first; used on bind and by the retry button.
        loadingView.showState(true, false, "");
        getComicAdvanceCouponData();
    }

    private String getSourcePage() {
        if (sourcePageInfo != null && !TextUtils.isEmpty(sourcePageInfo.getSourcePageName())) {
            return sourcePageInfo.getSourcePageName();
        }
        // Callers without source info are treated as the reading page.
        return "Read";
    }

    /**
     * 阅读页或快读页才展示TopView
     */
    private void updateTopViewVisibility() {
        // Each branch checks the current visibility first, so the view is only touched when it
        // actually changes.
        if (isReadPage() && mTopView != null && mTopView.getVisibility() != VISIBLE) {
            mTopView.setVisibility(VISIBLE);
        }
        if (!isReadPage() && mTopView != null && mTopView.getVisibility() != GONE) {
            mTopView.setVisibility(GONE);
        }
    }

    private void showView() {
        // The host is notified only on the GONE-to-VISIBLE transition; the status bar styling
        // below is reapplied on every call.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.showPurchaseDialog(chapter, true);
                listener.onChapterSelected(chapter);
            }
        }
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            StatusBarUtils.setLightStatusBar(activity, true);
            StatusBarUtils.setStatusBarFlags(activity, true, true);
            StatusBarUtils.applyStatusBarColor(activity,
                    ContextCompat.getColor(getContext(), R.color.transparent),
                    ContextCompat.getColor(getContext(), R.color.colorBlackAlpha_85));
        }
    }

    private void hideView() {
        // Mirror of showView: the host hears about closing only once, with the chapter that was
        // shown.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (listener != null) {
                listener.showPurchaseDialog(chapter, false);
            }
        }
    }

    private void ensurePurchaseAction() {
        if (this.purchaseAction == null) {
            // Uses the source page at creation time, so setSourcePageInfo should come before the
            // first bind.
            this.purchaseAction = new PurchaseController(getContext(), getSourcePage());
            this.purchaseAction.addListener(this);
        }
    }

    private void openCouponList() {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(getSourcePage())
                // 去抽券
                .setElementText("去抽券")
                // 抢先券专区
                .setElementContent("抢先券专区")
                .setCid(comicId)
                .setComicName(comic != null ? comic.comic_name : "");
        // The report event name depends on the source page; anything other than ComicDetail or
        // QuickRead reports as the reading page.
        if ("ComicDetail".equals(getSourcePage())) {
            // 漫画详情按钮点击
            builder.setTnameInfo(Tname.comic_detail_button_click);
        } else if ("QuickRead".equals(getSourcePage())) {
            // 快速阅读-按钮点击
            builder.setTnameInfo(Tname.comic_quick_read_button_click);
        } else {
            // 阅读页按钮点击
            builder.setTnameInfo(Tname.comic_read_button_click);
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
        // Ids that fail to parse are passed as 0.
        AdvanceCouponActivity.startActivity(getContext(), ParseUtils.parseIntOrDefault(comicId, 0), ParseUtils.parseIntOrDefault(chapterTopicId, 0));
    }

    /**
     * 状态响应的UI界面和处理
     *
     * @param status       交易状态CODE
     * @param msg          交易状态MSG
     * @param purchaseWay  购买方式(未使用)
     */
    private void handlePurchaseStatus(int status, String msg, int purchaseWay) {
        switch (status) {
            case 9010:
                // 券星级不符
                if (selectedCoupon != null) {
                    // After this the selected coupon is unusable, so refreshCouponSelection marks
                    // every coupon unusable and leaves advanceReleased false, switching the button
                    // to the coupon-area path.
                    selectedCoupon.setChapterCanUse(false);
                    selectedCoupon.setSelect(false);
                }
                refreshCoupons();
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getInstance().showText(msg);
                } else {
                    ToastHelper.getInstance().showTextRes(R.string.advance_error_star);
                }
                break;
            case 9008:
                // 无需提前抢
                chapter.advanceCouponsLevel = 0;
                hideView();
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getInstance().showText(msg);
                } else {
                    ToastHelper.getInstance().showTextRes(R.string.advance_error_no_need);
                }
                break;
            case 9007:
                // 券不足,移除当前券后刷新优惠券
                if (selectedCoupon != null && couponsAdapter != null) {
                    // Removes the selected coupon from the adapter, then every same-star coupon
                    // from the list, before recomputing selection.
                    couponsAdapter.removeItem(selectedCoupon);
                    removeSelectedCoupon();
                }
                refreshCoupons();
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getInstance().showText(msg);
                } else {
                    ToastHelper.getInstance().showTextRes(R.string.advance_error_not_enough);
                }
                break;
            case 9009:
                // Closes the overlay without any toast.
                hideView();
                break;
            default:
                // Any other status just shows the server message.
                ToastHelper.getInstance().showText(msg);
        }
    }

    private void setupRecyclerView() {
        couponsAdapter = new AdvanceCouponsAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The loading view doubles as the empty view, showing loading, error or no-card states
        // when the list is empty.
        mRecyclerView.setEmptyView(loadingView);
        mRecyclerView.setAdapter(couponsAdapter);
        couponsAdapter.setOnItemClickListener(new OnItemClickListener<AdvanceCouponRecordItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, AdvanceCouponRecordItemBean res, int position) {
                // Tapping the current selection does nothing; a coupon that does not fit the
                // chapter cannot be selected, while a null item clears the selection.
                if (selectedCoupon != res) {
                    if (res == null || res.isChapterCanUse()) {
                        if (selectedCoupon != null) {
                            // The old selection is unflagged and redrawn before the new one is
                            // marked, so only one item shows as selected.
                            selectedCoupon.setSelect(false);
                            couponsAdapter.update(selectedCoupon);
                        }
                        if (res != null) {
                            res.setSelect(true);
                            couponsAdapter.update(res, position);
                        }
                        selectedCoupon = res;
                    }
                }
            }
        });
        loadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewForSecond(v);
                getNetAdvanceCoupons();
            }
        });
    }

    /**
     * 计算优惠券的可用状态并排序
     */
    private void refreshCouponSelection() {
        // An empty list returns before advanceReleased is reset, leaving the value that
        // bindChapter or a previous refresh set.
        if (CollectionUtils.isListEmpty(coupons)) {
            return;
        }
        advanceReleased = false;
        // step1:计算每张券对本章节是否可用
        for (AdvanceCouponRecordItemBean item : coupons) {
            if (item != null) {
                // Once the selected coupon has been rejected, every coupon is forced unusable and
                // unselected instead of being checked against the chapter.
                if (selectedCoupon != null && !selectedCoupon.isChapterCanUse()) {
                    item.setChapterCanUse(false);
                    item.setSelect(false);
                    continue;
                }
                // The chapter decides whether a coupon of this star level can unlock it.
                item.setChapterCanUse(chapter.validAdvanceCoupons(item.getStar()));
                advanceReleased = advanceReleased || item.isChapterCanUse();
            }
        }
        // step2:进行排序,可用的靠前排
        Collections.sort(coupons, new Comparator<AdvanceCouponRecordItemBean>() {
            @Override
            public int compare(AdvanceCouponRecordItemBean o1, AdvanceCouponRecordItemBean o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // 都可以用,或者都不能用，以星数排序
                if ((o1.isChapterCanUse() && o2.isChapterCanUse()) || (!o1.isChapterCanUse() && !o2.isChapterCanUse())) {
                    return o1.getStar() > o2.getStar() ? 1 : -1;
                }
                // 有一个能用的,那么可以用的必然排前面
                if (o1.isChapterCanUse()) {
                    return -1;
                }
                return 0;
            }
        });
        // 有可用券时, 选中排序后的第一张
        if (advanceReleased) {
            // With usable coupons sorted first, the first entry after sorting becomes the coupon
            // sent on unlock.
            selectedCoupon = coupons.get(0);
            selectedCoupon.setSelect(true);
        }
    }

    private String getStringRes(@StringRes int res, Object... args) {
        // Formats the string resource with the given arguments, as used for the update-time label.
        return getContext().getString(res, args);
    }

    private void observeAppInitData() {
        StateEventModel.getInstance().getAppInitData().observeForever(getAppInitDataBeanObserver());
    }

    private void updateCoverSize() {
        screenWidth = ScreenNotchHelper.getInstance().getScreenHeight();
        // Height is width times 4/3 in float, then truncated; a width of 1080 gives 1440.
        screenHeight = (int) (screenWidth * 4 / (float) 3);
        ViewGroup.LayoutParams layoutParams = sdvImageCover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        sdvImageCover.setLayoutParams(layoutParams);
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        // Affects isReadPage, the report screen names, and any controller created after this call.
        this.sourcePageInfo = sourcePageInfo;
    }
}
