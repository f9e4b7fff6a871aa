/*
 * Shows the pay-to-read panel over a chapter that is still locked, and turns the user's choices
 * into unlock requests. updateIntercept stores the comic and chapter, works out the price, fills
 * in the tips and shows the panel. Clicks on its buttons become requests to a shared
 * PurchaseController, and results return through setPurchaseResultListener, which handles failures
 * by status code. Side panels such as VIP recharge, diamond recharge, bulk, whole-book,
 * energy-coin and teenager are stacked inside mLayoutContent; only the top one is visible, and
 * removing it shows the one beneath. purchasePrice is the shared state: updatePriceInfo sets it,
 * and the action button, activity price, diamond purchase and auto-unlock all read it, so
 * setUpView's call order matters.
 */
package com.welbeno.welsara.purchase.intercept;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.comicchase.ComicChaseActivity;
import com.welbeno.welsara.comicchase.bean.ComicEnergyCoinLogic;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.adsdk.AdResultListener;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.base.SoftCallbackHandler;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ChapterExtraSettingBean;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicReadTicketBean;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.ComicWholeBookSale;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupPolicy;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ReadTicketUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.PurchaseReportBuilder;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.purchase.ChapterSynopsisPicAdapter;
import com.welbeno.welsara.purchase.OnPurchaseResult;
import com.welbeno.welsara.purchase.PurchaseCallback;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.PurchaseRequestParam;
import com.welbeno.welsara.purchase.PurchaseView2;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.welbeno.welsara.purchase.bean.ChapterSynopsisPic;
import com.welbeno.welsara.purchase.widget.PurchaseMultiItemView;
import com.welbeno.welsara.utils.ColorPostprocessor;
import com.welbeno.welsara.utils.CountDownRunnable;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * Acts as the listener for its own sub-panels, the top bar, the purchase controller, the ad
 * controller and its main-thread handler. Most entry points end by changing what is stacked in
 * mLayoutContent or by calling PurchaseController.requestPurchase.
 */
public class PurchaseView extends FrameLayout implements InterceptTopView.OnBackClickListener, PurchaseCallback, AdResultListener,
        Handler.Callback, PurchaseViewListener, MvpView, ReadInterceptor {

    /**
     * Message codes handled by handleMessage. The first redraws the account line; the second hides
     * the single-chapter layout.
     */
    private static final int MSG_REFRESH_TICKETS = 1;
    private static final int MSG_HIDE_SINGLE_LAYOUT = 2;

    /** 布局模式：默认作者寄语模式,展示文本 */
    private static final int WAY_DEFAULT = 1;

    /** 布局模式：备选作者寄语模式，展示图片 */
    private static final int WAY_ALTERNATE = 2;
    /**
     * Page index within the chapter; showTrialReadingEnd uses it to tell whether the trial's last
     * page was reached.
     */
    private int chapterIndex;

    // 购买控制器，管理通用购买逻辑（Diamond、Ticket、Ad）
    private PurchaseController purchaseActionHelper;
    /**
     * One instance is reused for every request. getPurchaseRequestParam resets only comic id, name
     * and chapter, so each caller must set the purchase way and any other field it needs.
     */
    private PurchaseRequestParam purchaseRequestParam;
    /**
     * Both are loaded in updateComicInfo. isGroupA and isGroupC read the info; setUpActionBtn and
     * showActivity read the policy's rule A or rule C.
     */
    private UserCharacterGroupInfo userCharacterGroupInfo;
    private UserCharacterGroupPolicy userCharacterGroupPolicy;
    /**
     * Title sent with analytics events. setPayTipText sets it and may add the wait-model tag.
     */
    private String reportTitle;
    /**
     * Set by showActivity when the group C rule applies, reset to 0 on each updateIntercept, and
     * reported as the paid amount for purchase way 403.
     */
    private int activityPrice;
    private ReadViewModel readViewModel;
    /**
     * Chapter id set for the latest bulk or whole-book request; recordUnlockedChapters reads its
     * mSelectedChapterIdSet once a purchase succeeds.
     */
    private ChapterReporterArrayContent chapterReporterArrayContent;
    // 是否以弹窗形式展示
    private boolean dialogMode;
    private PurchasePresenter purchasePresenter;
    /**
     * Runs on the main looper, so posted messages update views on the UI thread; onDestroy clears
     * its queue.
     */
    private SoftCallbackHandler messageHandler;
    /**
     * Created lazily by getTimeCountDownRunnable and reused, so the whole-book countdown never has
     * two instances.
     */
    private CountDownRunnable timeCountDownRunnable;
    /**
     * The following panels are created on first use and then pushed into mLayoutContent by
     * addPurchaseView. The is...Shown checks treat a panel as shown when it has a parent.
     */
    RechargeVipView rechargeVipView;
    RechargeDiamondView rechargeDiamondView;
    BulkPurchaseView bulkPurchaseView;
    WholeComicBookSaleView wholeComicBookSaleView;
    TeenagerInterceptView teenagerInterceptView;
    @BindView(R.id.flVipCanFreeReadTimeTip)
    View flVipCanFreeReadTimeTip;
    PurchaseEnergyCoinView purchaseEnergyCoinView;
    private ComicBean comicBean;
    private ChapterListItemBean chapterListItemBean;
    @BindView(R.id.iv_diamonds_top_back)
    ImageView iv_diamonds_top_back;
    private String chapterTopicId;
    private String comicId;
    private String comicName;
    /**
     * List price of the chapter. The price logic shows it struck through as the original price and
     * compares the discounted price against it.
     */
    private int chapterPrice;
    /** 顶部账户文本：例如余额、券数，仅用于展示。 */
    @BindView(R.id.account_view)
    TextView mAccountView;
    @BindView(R.id.purchase_auto_buy_des)
    ImageView mAutoBuyDesView;
    @BindView(R.id.purchase_auto_buy)
    TextView mAutoBuyView;
    @BindView(R.id.purchase_header_tips)
    TextView mHeaderTipsView;
    @BindView(R.id.ivChapterSynopsisFlag)
    ImageView mIvChapterSynopsisFlag;
    @BindView(R.id.ivGirlRight)
    ImageView mIvGirlRight;
    @BindView(R.id.layoutActivity)
    RelativeLayout mLayoutActivity;
    /** 主布局，用于放置各自的view */
    @BindView(R.id.layoutContent)
    FrameLayout mLayoutContent;
    /** 简介为图片的时候，显示此布局 */
    @BindView(R.id.layoutPicTips)
    FrameLayout mLayoutPicTips;
    @BindView(R.id.layoutTips)
    FrameLayout mLayoutTips;
    @BindView(R.id.single_layout)
    LinearLayout mSingleLayout;
    @BindView(R.id.itvChapterInfo)
    InterceptTopView mTopView;
    @BindView(R.id.tvAction)
    TextView mTvAction;
    /** 购买按钮顶部的tips */
    @BindView(R.id.tvActionFlag)
    TextView mTvActionFlag;
    @BindView(R.id.tvActionMulti)
    TextView mTvActionMulti;
    @BindView(R.id.tvOriginalPrice)
    TextView mTvOriginalPriceView;
    @BindView(R.id.tvPrice)
    TextView mTvPriceView;
    @BindView(R.id.tvPurchaseActivity)
    TextView mTvPurchaseActivity;
    @BindView(R.id.tvRateTips)
    TextView mTvRateTips;
    @BindView(R.id.tvUnlockByAd)
    TextView mTvUnlockByAd;
    @BindView(R.id.tvUnlockByTicket)
    TextView mTvUnlockByTicket;
    @BindView(R.id.tv_vip_first_open)
    TextView mTvVipFirstOpen;
    @BindView(R.id.tv_vip_second_open)
    TextView mTvVipSecondOpen;
    @BindView(R.id.vip_price_tag)
    TextView mVipPriceTagView;
    @BindView(R.id.vip_price)
    TextView mVipPriceView;
    /**
     * Copy of AppConstants.appStyleConfig taken on each updateIntercept; the tip getters fall back
     * to string resources when it or its fields are null or empty.
     */
    private ConfigBean.AppStyle appStyle;
    /**
     * Non-null only while a dialog is owned; dismissLoadingDialog drops the reference, so the next
     * show builds a new one.
     */
    private LoadingTipsDialog loadingTipsDialog;
    /** 票券数据返回后再看广告 */
    private boolean pendingAdUnlock;
    @BindView(R.id.rl_buy_whole_comic_hint)
    RelativeLayout rl_buy_whole_comic_hint;
    /** 作者寄语图片集合 */
    @BindView(R.id.rvChapterSynopsisPicList)
    NestRecyclerView rvChapterSynopsisPicList;
    @BindView(R.id.sdvImageCover)
    SimpleDraweeView sdvImageCover;
    /**
     * Receives the controller's callbacks (registered in setPurchaseAction, setPurchaseListener
     * and ensurePurchaseAction) and is told when the panel is shown or hidden.
     */
    private PurchaseView2 readInterceptListener;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvVipCanFreeReadTimeTip)
    TextView tvVipCanFreeReadTimeTip;
    @BindView(R.id.tv_buy_whole_comic_hint)
    TextView tv_buy_whole_comic_hint;
    /**
     * Built on the first ad unlock with the comic id current at that moment; later calls reuse it.
     */
    private AdController adUnlockHelper;
    /**
     * bulkAllSelected is true while a VIP bulk request with a non-empty chapter set is in flight.
     * bulkPurchaseActive is set by onMultiItemSelected and cleared by any click in onViewClicked.
     * With both true, the next purchase result re-runs onMultiItemSelected as a paid batch.
     */
    private boolean bulkAllSelected;
    private boolean bulkPurchaseActive;
    private SourcePageInfo sourcePageInfo;
    /**
     * The cover is screen-wide with a 3:5 aspect; updateCoverSize computes both values.
     */
    private int screenWidth;
    private int screenHeight;
    /** 布局模式，默认为作者寄语文本模式 */
    private int layoutMode = WAY_DEFAULT;
    /**
     * Unpaid, still-locked chapters from the current chapter back to the first. Each
     * updateIntercept rebuilds the list, and more than one entry enables the multi-chapter button.
     */
    private final ArrayList<ChapterListItemBean> selectedBulkChapters = new ArrayList<>();
    /**
     * Price actually charged after operate, discount-card or VIP pricing; it is 0 when a valid VIP
     * reads a VIP-free chapter for free.
     */
    private int purchasePrice = 0;

    /**
     * Each of the three constructors finishes in initView, so every view binding exists once
     * construction returns.
     */
    public PurchaseView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PurchaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PurchaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The order matters. The presenter must exist before observeAppInit uses its lifecycle owner.
     * ButterKnife must bind before dismissPurchaseView and updateCoverSize touch the bound views.
     * The layout is inflated without a parent and then added, so this FrameLayout becomes its
     * container.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase, null);
        createPresenter();
        this.addView(rootView);
        messageHandler = new SoftCallbackHandler(Looper.getMainLooper(), this);
        ButterKnife.bind(this, rootView);
        setPayTipText(getStringRes(R.string.chapter_payment_pop_win));
        dismissPurchaseView();
        observeAppInit();
        updateCoverSize();
    }

    /**
     * Creates the controller on first access, so callers never see null, even after onDestroy
     * cleared it.
     */
    public PurchaseController getPurchaseAction() {
        ensurePurchaseAction();
        return purchaseActionHelper;
    }

    private void createPresenter() {
        purchasePresenter = new PurchasePresenter();
        purchasePresenter.attachView(this);
    }

    public RechargeVipView getRechargeVipView() {
        return rechargeVipView;
    }

    /**
     * The first call builds a default info tagged "Read" unless setSourcePageInfo supplied one.
     * Every call then rewrites chapter, comic, group, popup ids and diamond sufficiency on the
     * same shared object. It expects comicBean to be set, and a real chapter to be an
     * XnAndroidTraceInfoBean, because both are dereferenced.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo().setSourcePageName("Read");
            ComicClickInfo comicClickInfo = ClickTraceManager.getInstance().getComicClickInfo(comicId);
            sourcePageInfo.setComicClickInfo(comicClickInfo);
        }
        sourcePageInfo.setChapterItem(chapterListItemBean).setSourceChapterId(chapterTopicId).setSourceComicId(comicId)
                .setSourceComicName(comicName);
        if (userCharacterGroupInfo != null) {
            sourcePageInfo.setGroup_id(userCharacterGroupInfo.getUser_group_id());
            sourcePageInfo.setUserChapterUnlockRule(userCharacterGroupInfo.getUnlock_rule());
        }
        // Sufficiency is judged against purchasePrice, so it reflects the last updatePriceInfo.
        sourcePageInfo.setIsDiamondSufficient(PurchaseController.hasEnoughDiamonds(purchasePrice) ? 1 : 0);
        if (purchaseActionHelper != null) {
            sourcePageInfo.setPopup_window_id(purchaseActionHelper.getPopupWindowId());
            sourcePageInfo.setReferrerPopupWindowId(purchaseActionHelper.getReferrerPopupWindowId());
        }
        // Unlike group_id above, this always comes from the remote record for the comic.
        sourcePageInfo.setReal_group_id(UserCharacterGroupManager.getInstance().getCurrentRemoteInfo(comicId).getUser_group_id());
        if (chapterListItemBean != null && !chapterListItemBean.isFakeChapter()) {
            sourcePageInfo.setXnTraceInfoBean(((XnAndroidTraceInfoBean) chapterListItemBean).mXnTraceInfoBean);
            ChapterReporterArrayContent chapterReporterArrayContent = new ChapterReporterArrayContent();
            chapterReporterArrayContent.handleChapterItem(chapterListItemBean);
            sourcePageInfo.setChapterReporterArrayContent(chapterReporterArrayContent);
        }
        sourcePageInfo.setWholeComicBookSaleEnable(comicBean.getComicWholeBookSale().canShowBuyWholeComicTag());
        return sourcePageInfo;
    }

    /**
     * Attaches the info to the recharge panel, then reports an exposure titled with the "-充值宝石"
     * suffix.
     */
    public static void reportRechargeDiamond(SourcePageInfo info, RechargeDiamondView view, String title) {
        view.setSourcePageInfo(info);
        ReaderReportHelper.reportPaymentExposureWithTrial(info, String.format("%s-%s", title, "充值宝石"), false);
    }

    /**
     * Same as reportRechargeDiamond, but for the VIP panel and with the "-充值VIP" suffix.
     */
    public static void reportRechargeVip(SourcePageInfo info, RechargeVipView view, String title) {
        view.setSourcePageInfo(info);
        ReaderReportHelper.reportPaymentExposureWithTrial(info, String.format("%s-%s", title, "充值VIP"), false);
    }

    @Override
    public void setPurchaseAction(PurchaseController purchaseActionHelper) {
        this.purchaseActionHelper = purchaseActionHelper;
        if (purchaseActionHelper != null) {
            purchaseActionHelper.addListener(this);
            purchaseActionHelper.addListener(readInterceptListener);
        }
    }

    /**
     * Goes through the handler, so the account line is redrawn on the main thread even when the
     * caller is not.
     */
    protected void sendUpdateMessage() {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(MSG_REFRESH_TICKETS);
        }
    }

    /**
     * Refreshes the icons tied to state: the multi-chapter button, ad unlock visibility and
     * selection, the account line, and the energy-coin entry. The last is INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    private void updateIcons() {
        /* 更新右上角批量按钮 */
        boolean isMultiChapterBuyEnable = isMultiChapterBuyEnable();
        mTvActionMulti.setVisibility(isMultiChapterBuyEnable ? View.VISIBLE : View.GONE);
        // 更新广告图标
        mTvUnlockByAd.setVisibility(isAdUnlockEnable() ? View.VISIBLE : View.GONE);
        updateAccountText();
        // 更新广告内容
        updateAdUnlock();
        // 更新能量币按钮
        iv_diamonds_top_back.setVisibility(ComicEnergyCoinLogic.enableComicEnergyCoin(comicBean) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Example: with the current chapter and one earlier locked chapter the size is 2 and the
     * button appears; with only the current chapter it stays hidden.
     */
    private boolean isMultiChapterBuyEnable() {
        return CollectionUtils.size(selectedBulkChapters) > 1;
    }

    /**
     * A selected ad button means free ad reads remain; see isAdUnlockGetEnable for the empty-data
     * case.
     */
    private void updateAdUnlock() {
        boolean isAdUnlockGetEnable = isAdUnlockGetEnable();
        if (isAdUnlockGetEnable) {
            mTvUnlockByAd.setSelected(true);
        } else {
            mTvUnlockByAd.setSelected(false);
        }
    }

    /**
     * While ticket data has not arrived (isEmptyData), this reports true, so the ad button looks
     * usable until real data says otherwise.
     */
    private boolean isAdUnlockGetEnable() {
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) {
            return true;
        } else {
            return comicTicketsBean.isAdFreeReadUsable();
        }
    }


    /**
     * Shown only when the chapter allows ad unlock and ads are enabled at all.
     */
    private boolean isAdUnlockEnable() {
        return chapterListItemBean != null && (chapterListItemBean.isFreeByAdv() && AdvertiseManager.getInstance().isAdEnabled());
    }

    /**
     * Clears the optional tips, then fills tvTip in priority order: energy-coin panel open,
     * gold-VIP limit, chapter synopsis, first-charge offer, default text. It dereferences
     * chapterListItemBean, which updateIntercept has already checked for null.
     */
    private void updateTipLayout() {
        mIvChapterSynopsisFlag.setVisibility(View.GONE);
        mTvVipFirstOpen.setVisibility(View.GONE);
        mTvVipSecondOpen.setVisibility(View.GONE);
        updateBottomLayout();
        // Default margin for the text layout; showChapterSynopsis sets 10 dp when it switches to
        // the picture list.
        setGirlRightMargin(28);
        // 试读结束提示
        showTrialReadingEnd();

        // The energy-coin tip replaces all others and turns the second button into a "to know"
        // link, which onViewClicked sends to the chase screen.
        if (isEnergyCoinShown()) {
            mIvGirlRight.setVisibility(VISIBLE);
            mLayoutTips.setVisibility(VISIBLE);
            mTvVipSecondOpen.setText(R.string.to_know);
            mTvVipSecondOpen.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.purchase_buy_chapter_energy_coin_tips);
        } else if (chapterListItemBean.isVipFree() && showGoldVipTimesLimit()) {
            mTvVipFirstOpen.setText(R.string.buy_vip_immediately_str);
            mTvVipFirstOpen.setVisibility(View.VISIBLE);
        } else if (showChapterSynopsis()) {
            // 已展示作者寄语
        } else {
            if (chapterListItemBean.isVipFree() && showFirstChargeTip()) {
                mTvVipFirstOpen.setText(R.string.buy_vip_immediately_str);
                mTvVipFirstOpen.setVisibility(View.VISIBLE);
            } else {
                // Bottom padding of 32 dp here, against 52 dp in the branches that show a button
                // under the text.
                tvTip.setPadding(
                        DensityUtils.dp2px(16),
                        DensityUtils.dp2px(29),
                        DensityUtils.dp2px(20),
                        DensityUtils.dp2px(32));
                tvTip.setText(R.string.purchase_buy_chapter_tips);
            }
        }
    }

    /**
     * Runs before the discount-card and VIP logic and ends updatePriceInfo when it applies. The
     * rate is multiplied by 10 for display, so 0.8 shows as 8折, that is 80 percent of the price.
     */
    private boolean showOperateDiscount(){
        if(chapterListItemBean.isEnableOperateDiscount()){
            purchasePrice = getPurchaseAction().applyDiscount(comicBean.getOperateDiscountRate(), chapterPrice);
            setOriginalPriceView(chapterPrice);
            mTvRateTips.setVisibility(VISIBLE);
            // When the comic has its own discount text, only the rate inside it is coloured;
            // otherwise the rate is put into the default template and that is coloured.
            if(!TextUtils.isEmpty(comicBean.getOptDiscountText())){
                float discount1 = comicBean.getOperateDiscountRate() * 10;
                String realFlagStr1 = String.format("%s折", DecimalUtils.formatFloat(discount1, 1));
                CharSequence tips1 = TextHelper
                        .colorKeywords(ContextCompat.getColor(getContext(), R.color.colorPrimary), comicBean.getOptDiscountText(), realFlagStr1);
                mTvRateTips.setText(tips1);
            }else{
                float discount = comicBean.getOperateDiscountRate() * 10;
                String realFlagStr = String.format("%s折", DecimalUtils.formatFloat(discount, 1));
                String formatString = getContext().getString(R.string.comic_opt_discount, realFlagStr);
                CharSequence tips = TextHelper.colorKeywords(ContextCompat.getColor(getContext(), R.color.colorPrimary), formatString);
                mTvRateTips.setText(tips);
            }
            setUpPriceView(purchasePrice);
            return true;
        }
        return false;
    }

    /**
     * Converts dp to pixels and writes the right margin into the existing constraint layout params
     * of the girl image.
     */
    private void setGirlRightMargin(int marginDp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvGirlRight.getLayoutParams();
        int margin = DensityUtils.dp2px(marginDp);
        layoutParams.rightMargin = margin;
    }

    /**
     * A picture synopsis wins over a text one. Each branch sets layoutMode before
     * updateBottomLayout, because updatePicTipsVisibility chooses the visible tips box from it.
     */
    private boolean showChapterSynopsis() {
        if (chapterListItemBean != null && chapterListItemBean.hasChapterSynopsisPic()) {
            layoutMode = WAY_ALTERNATE;
            setGirlRightMargin(10);
            setupSynopsisPicList();
            updateBottomLayout();
            return true;
        }
        if (chapterListItemBean != null && chapterListItemBean.hasChapterSynopsis()) {
            layoutMode = WAY_DEFAULT;
            tvTip.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(29), DensityUtils.dp2px(20), DensityUtils.dp2px(32));
            // Long synopses are cut to 6 lines with an ellipsis.
            TextHelper.ellipsizeToLines(tvTip, chapterListItemBean.getChapterSynopsis(),6,"...");
            mIvChapterSynopsisFlag.setVisibility(View.VISIBLE);
            updateBottomLayout();
            return true;
        }
        return false;
    }

    /**
     * Shown only to non-VIP users on a VIP-free chapter (or with no chapter), when init data
     * allows a first charge and the style config has a valid popup. Title and content are joined,
     * and only the title is coloured.
     */
    private boolean showFirstChargeTip() {
        // 如果用户已经是vip，则不需要展示首冲
        if (!UserManager.getInstance().isUserVip()) {
            // 单章节是VIP免费的才展示
            if (chapterListItemBean == null || chapterListItemBean.isVipFree()) {
                AppInitDataBean appInitDataBean = SingletonCache.get(NoticeWelfareLogic.class).getAppInitData();
                if (appInitDataBean != null && appInitDataBean.can_first_charge && appStyle != null && appStyle.buy_comic_chapter_page != null && appStyle.buy_comic_chapter_page.first_charge_tip_popup != null && appStyle.buy_comic_chapter_page.first_charge_tip_popup.isValid()) {
                    // 可以展示首充引导，才显示
                    String firstChargeTipPopupTitle = String.format("%s%s", appStyle.buy_comic_chapter_page.first_charge_tip_popup.title, appStyle.buy_comic_chapter_page.first_charge_tip_popup.content);
                    CharSequence tips = TextHelper.colorKeywords(ContextCompat.getColor(getContext(), R.color.colorPrimary), firstChargeTipPopupTitle, appStyle.buy_comic_chapter_page.first_charge_tip_popup.title);
                    tvTip.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(29), DensityUtils.dp2px(20), DensityUtils.dp2px(52));
                    tvTip.setText(tips);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a trial chapter that is not yet paid, when chapterIndex is the trial's last
     * page.
     */
    private boolean showTrialReadingEnd() {
        // 试读章节未解锁且已读到试读末页时提示
        if (chapterListItemBean != null && chapterListItemBean.isTrialReading() && !PurchaseController.isChapterUnlockedPaid(comicBean, chapterListItemBean) && chapterListItemBean.isTrialReadingPageIndex(chapterIndex)) {
            ToastHelper.getInstance().showToastRes(R.string.chapter_preview_end);
            return true;
        }
        return false;
    }

    /**
     * Applies to gold VIPs on VIP-free chapters once ticket data exists and says the gold quota no
     * longer covers this chapter. The chapter count and the upgrade wording are coloured inside
     * the sentence.
     */
    private boolean showGoldVipTimesLimit() {
        if (UserManager.getInstance().isGoldVip() && chapterListItemBean.isVipFree()) {
            ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
            if (!comicTicketsBean.isEmptyData && !comicTicketsBean.isGoldVipFreeToChapter()) {
                String chapterTipsNum = getFormattedString(R.string.gold_vip_times_limit_num, comicTicketsBean.total_chapter);
                String upgradeDiamondsVipStr = getStringRes(isDynamicCharge() ? R.string.dynamic_upgrade_diamonds_vip : R.string.upgrade_diamonds_vip_str);
                String goldVipTimesLimitStr = getFormattedString(R.string.gold_vip_times_limit, chapterTipsNum, upgradeDiamondsVipStr);
                CharSequence tips = TextHelper.colorKeywords(ContextCompat.getColor(getContext(), R.color.colorPrimary), goldVipTimesLimitStr, chapterTipsNum, upgradeDiamondsVipStr);
                tvTip.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(29), DensityUtils.dp2px(20), DensityUtils.dp2px(52));
                tvTip.setText(tips);
                return true;
            }
        }
        return false;
    }

    /**
     * 展示作者寄语图片列表，没有图片时退回文本模式
     */
    private void setupSynopsisPicList() {
        List<ChapterSynopsisPic> chapterSynopsisPicData = getChapterSynopsisPicData();
        if (CollectionUtils.isEmpty(chapterSynopsisPicData)) {
            layoutMode = WAY_DEFAULT;
            return;
        }
        // Horizontal list with a new adapter on every call, so items from an earlier chapter are
        // not kept.
        rvChapterSynopsisPicList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        final ChapterSynopsisPicAdapter adapter = new ChapterSynopsisPicAdapter(getContext());
        rvChapterSynopsisPicList.setAdapter(adapter);
        adapter.setItems(chapterSynopsisPicData);
    }

    /**
     * One ChapterSynopsisPic per image URL; returns an empty list, never null, when there are no
     * pictures.
     */
    private List<ChapterSynopsisPic> getChapterSynopsisPicData() {
        List<ChapterSynopsisPic> chapterSynopsisPicList = new ArrayList<>();
        if (chapterListItemBean != null && chapterListItemBean.hasChapterSynopsisPic()) {
            for (String imgUrl : chapterListItemBean.getChapter_synopsis_img()) {
                ChapterSynopsisPic synopsisPic = new ChapterSynopsisPic();
                synopsisPic.setImgUrl(imgUrl);
                chapterSynopsisPicList.add(synopsisPic);
            }
        }
        return chapterSynopsisPicList;
    }

    /**
     * Walks from the current chapter's index down to 0, adding chapters that need purchase and are
     * not unlocked. The current chapter comes first. If the chapter is not in comic_chapter,
     * indexOf gives -1 and nothing is added. It relies on clearBulkChapters having emptied the
     * list first.
     */
    private void getBulkPurchaseChapters() {
        int chapterPos = CollectionUtils.indexOf(comicBean.comic_chapter, chapterListItemBean);
        // 从后往前直到index为0
        for (int i = chapterPos; i >= 0; i--) {
            ChapterListItemBean chapter = comicBean.comic_chapter.get(i);
            if (chapter != null && chapter.isNeedBuy() && !PurchaseController.isChapterUnlocked(comicBean, chapter.chapter_topic_id)) {
                selectedBulkChapters.add(chapter);
            }
        }
    }

    /**
     * Only starts a fetch when ticket data is missing; the result arrives through observeAppInit
     * and onAppInitData.
     */
    private void getDiamondsAndTickets() {
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) {
            // 重新获取一下
            SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getContext());
        }
    }

    /**
     * Lazily creates the shared request object and refreshes the comic and chapter fields before
     * each use.
     */
    private PurchaseRequestParam getPurchaseRequestParam() {
        if (purchaseRequestParam == null) {
            purchaseRequestParam = new PurchaseRequestParam();
        }
        purchaseRequestParam.setComicId(comicId).setComicName(comicName).setChapter(chapterListItemBean);
        return purchaseRequestParam;
    }

    /**
     * Only tells the listener to show its bottom bar; this view's visibility is not changed here.
     */
    private void dismissReadIntercept() {
        if (readInterceptListener != null) {
            readInterceptListener.setBottomVisible(true);
        }
    }

    /**
     * Removing any queued tick before posting keeps repeated calls from running two 1-second loops
     * on the same text view.
     */
    private void showWholeBookHint() {
        rl_buy_whole_comic_hint.setVisibility(View.VISIBLE);
        CountDownRunnable countDownRunnable = getTimeCountDownRunnable();
        countDownRunnable.setRemainingMillis(comicBean.getComicWholeBookSale().getWhole_comic_buy_end_timestamp());
        tv_buy_whole_comic_hint.removeCallbacks(countDownRunnable);
        tv_buy_whole_comic_hint.post(countDownRunnable);
    }

    /**
     * The listener reposts this same runnable after 1000 ms while time remains, and hides the hint
     * when the countdown ends. remaining[0] is the day count, judged by the format it selects:
     * non-zero uses the four-part day format, zero drops the day part.
     */
    private CountDownRunnable getTimeCountDownRunnable() {
        if (timeCountDownRunnable == null) {
            timeCountDownRunnable = new CountDownRunnable(new CountDownRunnable.CountDownListener() {
                @Override
                public void onResult(boolean end, int[] remaining, String[] timeStr) {
                    if (end && rl_buy_whole_comic_hint != null) {
                        rl_buy_whole_comic_hint.setVisibility(View.GONE);
                    } else {
                        if (remaining != null && tv_buy_whole_comic_hint != null) {
                            String buyTv = "";
                            if (remaining[0] != 0) {
                                buyTv = String.format(ResourceUtils.getString(R.string.day_hh_mm_ss_2), timeStr[0], timeStr[1], timeStr[2], timeStr[3]);
                            } else {
                                buyTv = String.format(ResourceUtils.getString(R.string.hh_mm_ss), timeStr[1], timeStr[2], timeStr[3]);
                            }
                            set_buy_whole_comic_hint_str(buyTv);
                            tv_buy_whole_comic_hint.postDelayed(getTimeCountDownRunnable(),1000);
                        }
                    }
                }
            });
        }
        return timeCountDownRunnable;
    }

    /**
     * An empty time string selects the template without a countdown; both show the whole-book
     * discount rate.
     */
    private void set_buy_whole_comic_hint_str(String time) {
        String WholeComicBuyHint = "";
        String WholeComicBuyDiscountRate = comicBean.getComicWholeBookSale().getWholeComicBuyDiscountRate();
        if (!TextUtils.isEmpty(time)) {
            WholeComicBuyHint = String.format(getStringRes(R.string.hint_comic_whole_buy_tag_2), WholeComicBuyDiscountRate,time);
        } else {
            WholeComicBuyHint = String.format(getStringRes(R.string.hint_comic_whole_buy_tag_3), WholeComicBuyDiscountRate);
        }
        tv_buy_whole_comic_hint.setText(WholeComicBuyHint);
    }

    /**
     * Fills the report fields common to every purchase way. Amounts are set only for way 1
     * (diamonds: purchasePrice against chapterPrice), 20 (energy-coin price for both) and 403
     * (activityPrice against chapterPrice); for other ways the caller adds them. Every
     * getSourcePageInfo call here refreshes the same shared info.
     */
    private PurchaseReportBuilder buildPurchaseReport(int purchaseType) {
        PurchaseReportBuilder reportBuilder = PurchaseReportBuilder
                .create()
                .withChapter(chapterListItemBean)
                .setComicId(comicId)
                .setSourceType(comicName)
                .setPurchaseWay(purchaseType)
                .setPageUrl(getSourcePageInfo().getSourcePageName())
                .setReferType(chapterListItemBean.getIsTrialReading())
                .setLabelMarkType(chapterListItemBean.getChapterPreviewPages())
                .setVipFreeBool(chapterListItemBean.isVipFree());
        // 账户宝石支付
        if (1 == purchaseType) {
            reportBuilder.setPaidDiamonds(purchasePrice).setOriginalDiamonds(chapterPrice);
        }
        // 能量币支付
        if (20 == purchaseType) {
            reportBuilder.setPaidDiamonds(ComicEnergyCoinLogic.chapterEnergyCoinPrice(chapterListItemBean))
                    .setOriginalDiamonds(ComicEnergyCoinLogic.chapterEnergyCoinPrice(chapterListItemBean));
        }
        // 活动价支付
        if (403 == purchaseType) {
            reportBuilder.setPaidDiamonds(activityPrice).setOriginalDiamonds(chapterPrice);
        }
        reportBuilder.setSourceId(getPurchaseAction().getPopupWindowId());
        reportBuilder.setSourceName(getRefererPopWindowId());
        reportBuilder.setExtraInfo(getSourcePageInfo().getModuleId())
                .setSourceOrder(getSourcePageInfo().getModulePosition())
                .setPageSource(getSourcePageInfo().getTemplateId());
        return reportBuilder;
    }

    /**
     * Puts the price into the cost template, then colours the number and sets it to size 26.
     */
    private void setUpPriceView(int purchasePrice) {
        String originPrice = getFormattedString(R.string.purchase_cost_str, purchasePrice);
        CharSequence originPriceStr = TextHelper.colorAndSizeKeywords(getContext(), ContextCompat.getColor(getContext(), R.color.colorPrimary), 26, originPrice, String.valueOf(purchasePrice));
        mTvPriceView.setText(originPriceStr);
    }

    /**
     * Children are hidden, not removed, so removeContentView can later reveal the panel
     * underneath.
     */
    private void hideContentChildren() {
        int count = mLayoutContent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = mLayoutContent.getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the given price struck through as the original price.
     */
    private void setOriginalPriceView(int originalPrice){
        mTvOriginalPriceView.setVisibility(View.VISIBLE);
        mTvOriginalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvOriginalPriceView.setText(getFormattedString(R.string.purchase_original_price, originalPrice));
    }

    /**
     * 设置上报用的弹窗标题
     * @param tipText
     */
    private void setPayTipText(String tipText) {
        // Reassigning the base title first means the wait-model tag is appended at most once per
        // call.
        this.reportTitle = tipText;
        appendWaitModelTag();
    }

    /**
     * Tagged when the chapter is in the wait-to-purchase model or soon-free applies.
     */
    private void appendWaitModelTag() {
        if (chapterListItemBean != null && (chapterListItemBean.getChapterExtraSettingBean().isUnderWaitePurchaseWayModel() || ChapterSoonFreeHelper.isSoonFreeEnable(chapterListItemBean))) {
            reportTitle += getStringRes(R.string.chapter_payment_wait_model_tag);
        }
    }

    /**
     * Resets the price extras, then picks purchasePrice. Operate discount comes first; then the
     * discount card when cheaper than cost; otherwise VIP rules. Example: cost 60 with card price
     * 48 gives 48, the card tip and 60 struck through. A non-VIP on a paid chapter with VIP rate 8
     * pays chapterPrice 60 and sees a VIP price of round(60 × 8 / 10) = 48.
     */
    private void updatePriceInfo() {
        mVipPriceTagView.setVisibility(View.GONE);
        mVipPriceView.setVisibility(View.GONE);
        mHeaderTipsView.setVisibility(View.GONE);
        mTvOriginalPriceView.setVisibility(View.GONE);
        mTvRateTips.setVisibility(View.GONE);
        updateAccountText();
        // A true result has already set purchasePrice and the price view, so the rest is skipped.
        if(showOperateDiscount()){
            return;
        }
        PurchaseController purchaseController = getPurchaseAction();
        int cost = PurchaseController.getChapterPrice(chapterListItemBean);
        DiscountCardBean currentDiscountCardInfoBean = SingletonCache.get(NoticeWelfareLogic.class).getDiscountCard();
        int discountCard = chapterListItemBean.getDiscountCardPrice();
        if (discountCard < cost) {
            float discount = currentDiscountCardInfoBean.getDiscount();
            purchasePrice = discountCard;
            // A non-VIP on a VIP-free chapter gets the open-VIP link instead of the discount-card
            // rate.
            if (chapterListItemBean.isVipFree() && !UserManager.getInstance().isUserVip()) {
                mHeaderTipsView.setVisibility(View.VISIBLE);
                mHeaderTipsView.setText(getOpenVip4VipFreeChapterTip());
            } else {
                mTvRateTips.setVisibility(View.VISIBLE);
                mTvRateTips.setText(getFormattedString(R.string.discount_card_tips, DecimalUtils.formatFloat(discount, 1)));
            }
            setOriginalPriceView(chapterPrice);
        } else {
            purchasePrice = cost;
            // The VIP discount tip appears only for rates strictly between 0 and 10; 10 or above,
            // or 0, shows the plain price.
            if (UserManager.getInstance().isValidVip()) {
                float vipDiscount = purchaseController.getVipDiscount(chapterListItemBean);
                if (!chapterListItemBean.isVipFree()) {
                    updatePopWindowTip(purchasePrice, true);
                    if (vipDiscount > 0 && vipDiscount < 10) {
                        setOriginalPriceView(chapterPrice);
                        mTvRateTips.setVisibility(View.VISIBLE);
                        if (isDynamicCharge()) {
                            mTvRateTips.setText(getFormattedString(R.string.dynamic_purchase_vip_discount, DecimalUtils.formatFloat(vipDiscount, 1)));
                        } else {
                            mTvRateTips.setText(getFormattedString(R.string.vip_discount_tips, DecimalUtils.formatFloat(vipDiscount, 1)));
                        }
                    }
                } else if (UserManager.getInstance().isGoldVip() && !purchaseController.isGoldVipFree(chapterListItemBean)) {
                    mHeaderTipsView.setVisibility(View.VISIBLE);
                    mHeaderTipsView.setText(isDynamicCharge() ? R.string.dynamic_upgrade_diamonds_vip : R.string.upgrade_diamonds_vip_str);
                } else {
                    // A valid VIP whose tier covers this VIP-free chapter pays nothing.
                    purchasePrice = 0;
                }
            } else {
                // Non-VIP users are priced from chapterPrice, not from the controller's
                // getChapterPrice result.
                purchasePrice = chapterPrice;
                if (chapterListItemBean.isVipFree()) {
                    mHeaderTipsView.setVisibility(View.VISIBLE);
                    mHeaderTipsView.setText(getOpenVip4VipFreeChapterTip());
                } else {
                    updatePopWindowTip(purchasePrice, false);
                    float v = purchaseController.getVipDiscount(chapterListItemBean);
                    if (v > 0 && v < 10) {
                        mHeaderTipsView.setVisibility(View.VISIBLE);
                        mHeaderTipsView.setText(getVipDiscountTip(DecimalUtils.formatFloat(v, 1)));
                        mVipPriceTagView.setVisibility(View.VISIBLE);
                        mVipPriceView.setVisibility(View.VISIBLE);
                        mVipPriceView.setText(getFormattedString(R.string.diamonds_num_str, Math.round(chapterPrice * v / 10F)));
                    }
                }
            }
        }
        setUpPriceView(purchasePrice);
    }

    // 更新弹窗ID与上报标题
    private void updatePopWindowTip(int cost, boolean isValidVip) {
        boolean diamondEnough = PurchaseController.hasEnoughDiamonds(cost);
        if (isGroupA()) {
            setPayTipText(getStringRes(R.string.chapter_payment_pop_win));
            if (isValidVip) {
                getPurchaseAction().setPopupWindowId(diamondEnough ? "12001004" : "12001003");
            } else {
                getPurchaseAction().setPopupWindowId(diamondEnough ? "12001002" : "12001001");
            }
        } else if (isGroupC()) {
            setPayTipText(getStringRes(R.string.chapter_payment_limit_three_day_free_pop_win));

            if (isValidVip) {
                getPurchaseAction().setPopupWindowId(diamondEnough ? "12003004" : "12003003");
            } else {
                getPurchaseAction().setPopupWindowId(diamondEnough ? "12003002" : "12003001");
            }
        } else {
            setPayTipText(getStringRes(R.string.chapter_payment_pop_win));
            getPurchaseAction().setPopupWindowId("");
        }
    }

    /**
     * Reads purchasePrice, so it must run after updatePriceInfo. The recharge-activity flag
     * appears only when diamonds are short and the group's policy has tips; a group A or C user
     * needs a loaded userCharacterGroupPolicy.
     */
    private void setUpActionBtn() {
        mTvActionFlag.setVisibility(View.GONE);
        PurchaseController purchaseActionView = getPurchaseAction();
        if (PurchaseController.hasEnoughDiamonds(purchasePrice)) {
            // 余额足够可用
            mTvAction.setText(R.string.purchase_unlock);
        } else {
            // 余额不足，展示充值活动提示
            mTvAction.setText(R.string.not_enough_go_to_buy);
            if (isGroupA() && !userCharacterGroupPolicy.getRuleA().emptyActivityTips()) {
                mTvActionFlag.setVisibility(View.VISIBLE);
                mTvActionFlag.setText(userCharacterGroupPolicy.getRuleA().getDiamondRechargeActivity());
            } else if (isGroupC() && !userCharacterGroupPolicy.getRuleC().emptyActivityTips()) {
                mTvActionFlag.setVisibility(View.VISIBLE);
                mTvActionFlag.setText(userCharacterGroupPolicy.getRuleC().getDiamondRechargeActivity());
            }
        }
    }

    /**
     * Mirrors the controller's auto-buy setting onto the toggle.
     */
    private void setUpAutoBuyState() {
        PurchaseController purchaseActionView = getPurchaseAction();
        if (purchaseActionView.isAutoBuy()) {
            mAutoBuyView.setSelected(true);
        } else {
            mAutoBuyView.setSelected(false);
        }
    }

    /**
     * After showing the base layout it re-evaluates the tips area, which depends on what is
     * stacked.
     */
    private void showSingleLayout() {
        if (mSingleLayout.getVisibility() != View.VISIBLE) {
            mSingleLayout.setVisibility(View.VISIBLE);
        }
        updateBottomLayout();
    }

    /**
     * Whole-book and teenager panels hide every tip. Otherwise tips show only when mLayoutContent
     * holds exactly one child; any extra panel pushed by addPurchaseView raises the count and
     * hides them.
     */
    private void updateBottomLayout() {
        if (isWholeBookSaleShown() || isTeenagerShown() ) {
            mLayoutTips.setVisibility(View.GONE);
            mLayoutPicTips.setVisibility(View.GONE);
            mIvGirlRight.setVisibility(View.GONE);
            return;
        }
        if (mLayoutContent != null && mLayoutContent.getChildCount() == 1) {
            updatePicTipsVisibility();
        } else {
            mLayoutTips.setVisibility(View.GONE);
            mLayoutPicTips.setVisibility(View.GONE);
            mIvGirlRight.setVisibility(View.GONE);
        }
    }

    /**
     * Text mode shows the text box and the girl image; picture mode shows only the picture box.
     * Any other value changes nothing.
     */
    private void updatePicTipsVisibility() {
        int mode = layoutMode;
        if (mode == WAY_DEFAULT) {
            mIvGirlRight.setVisibility(View.VISIBLE);
            mLayoutTips.setVisibility(View.VISIBLE);
            mLayoutPicTips.setVisibility(View.GONE);
            return;
        }
        if (mode == WAY_ALTERNATE) {
            mLayoutPicTips.setVisibility(View.VISIBLE);
            mLayoutTips.setVisibility(View.GONE);
            mIvGirlRight.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when the chapter has usable image info and video reading is off. Otherwise a blurred
     * cover with a black post-processor at 0.3 is shown only for Read and QuickRead sources. In
     * both of those branches a PurchaseViewRunnable is posted after 1500 ms.
     */
    public void updateCover() {
        if (chapterListItemBean != null && chapterListItemBean.validChapterImageInfo()
                && readViewModel != null && !readViewModel.canVideoRead()) {
            sdvImageCover.setVisibility(View.GONE);
            return;
        }
        if (!isQuickReadSource() && !isReadSource()) {
            // 阅读页和快速阅读以外的场景不需要盖封面
            sdvImageCover.setVisibility(View.GONE);
        } else {
            sdvImageCover.setVisibility(View.VISIBLE);
            ComicCoverHelper.createRequestForViewWithInfo(sdvImageCover, comicId, null)
                    .setBlurRadius(4)
                    .blur()
                    .autoResize()
                    .setPostprocessor(new ColorPostprocessor(ContextCompat.getColor(getContext(), R.color.colorBlack), 0.3F))
                    .load();
        }
        sdvImageCover.postDelayed(new PurchaseViewRunnable(this), 1500);
    }

    /**
     * Example: a 1080 px wide screen gives a 1080 × 1800 cover.
     */
    private void updateCoverSize() {
        screenWidth = ScreenUtils.getInstance().getScreenWidth();
        screenHeight = (int) (screenWidth * 5 / 3.0F);
        ViewGroup.LayoutParams layoutParams = sdvImageCover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        sdvImageCover.setLayoutParams(layoutParams);
    }

    /**
     * Both source checks go through getSourcePageInfo, which refreshes the shared info as a side
     * effect.
     */
    private boolean isQuickReadSource() {
        return "QuickRead".equals(getSourcePageInfo().getSourcePageName());
    }

    private boolean isReadSource() {
        return "Read".equals(getSourcePageInfo().getSourcePageName());
    }

    /**
     * updatePriceInfo must come before setUpActionBtn and showActivity, which read purchasePrice.
     * The activity layout and whole-book hint are hidden first, so only the branch below can bring
     * one back.
     */
    private void setUpView() {
        updateFreeTag();
        updatePriceInfo();
        setUpActionBtn();
        setUpAutoBuyState();
        updateIcons();
        updateTipLayout();
        // 隐藏活动价布局
        mLayoutActivity.setVisibility(View.GONE);
        rl_buy_whole_comic_hint.setVisibility(View.GONE);

        if (comicBean !=null && comicBean.getComicWholeBookSale().canShowBuyWholeComicTag()) {
            showWholeBookHint();
        } else { // 普通活动价
            showActivity();
        }
    }

    /**
     * Dismisses after 300 ms, drops the listener and the reference, so a later showLoadingDialog
     * builds a new dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingTipsDialog == null) {
            return;
        }
        loadingTipsDialog.dismissDelayed(300L);
        loadingTipsDialog.setOnDismissListener(null);
        loadingTipsDialog = null;
    }

    /**
     * The first enabled setting supplies the tag, even if its text is empty. Then the free-read
     * ribbon is shown only for non-empty text. The background update comes last because it reads
     * the text just set.
     */
    private void updateFreeTag() {
        flVipCanFreeReadTimeTip.setVisibility(View.GONE);
        ChapterExtraSettingBean chapterExtraSettingBean = chapterListItemBean.getChapterExtraSettingBean();
        String freeTag = "";
        if (chapterExtraSettingBean.isEnableFreeReadingSetting()) {
            freeTag = chapterExtraSettingBean.enableFreeReadingSettingTag();
        } else if (chapterExtraSettingBean.isEnableLimitFreeReadingSetting()) {
            freeTag = chapterExtraSettingBean.enableLimitFreeReadingSettingTag();

        } else if (ChapterSoonFreeHelper.isSoonFreeEnable(chapterListItemBean)) {
            freeTag = ChapterSoonFreeHelper.getSoonFreeReadTimeStr(chapterListItemBean);

        } else if (chapterExtraSettingBean.isUnderWaitePurchaseWayModel()) {
            freeTag = chapterExtraSettingBean.getUnderWaitePurchaseWayHint();
        }
        tvVipCanFreeReadTimeTip.setText(freeTag);
        if (!TextUtils.isEmpty(freeTag)) {
            flVipCanFreeReadTimeTip.setVisibility(View.VISIBLE);
        }
        updateContentBackground();
    }

    /**
     * The whole-book panel uses no background. A visible free-read ribbon needs a shape with only
     * the top-right corner rounded; otherwise both top corners are rounded.
     */
    private void updateContentBackground() {
        if (isWholeBookSaleShown()) {
            mLayoutContent.setBackground(null); // 整本购买拉出的界面不需要背景
        } else if (!TextUtils.isEmpty(tvVipCanFreeReadTimeTip.getText().toString())) {
            mLayoutContent.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_top_right_10_white));
        } else {
            mLayoutContent.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_top_10_white));
        }
    }

    /**
     * Hiding the single layout goes through the main-looper handler, so it runs after this call
     * returns rather than inline.
     */
    public void showEnergyCoinPurchase() {
        showEnergyCoinView();
        updateBottomLayout();
        updateTipLayout();
        setPayTipText(getStringRes(R.string.chapter_payment_energy));
        messageHandler.sendEmptyMessage(MSG_HIDE_SINGLE_LAYOUT);
    }

    /**
     * Rebinds chapter, comic, title and source info each time, so a reused panel shows current
     * data.
     */
    public void showEnergyCoinView() {
        if (purchaseEnergyCoinView == null) {
            purchaseEnergyCoinView = new PurchaseEnergyCoinView(getContext());
            purchaseEnergyCoinView.setPurchaseView(this);
        }
        purchaseEnergyCoinView.bind(chapterListItemBean, comicId, reportTitle, getSourcePageInfo());
        addPurchaseView(purchaseEnergyCoinView);
    }

    /**
     * Assumes the removed view is the topmost child: it shows the child just below the top, then
     * removes the view.
     */
    private void removeContentView(View view) {
        if (mLayoutContent != null && view != null) {
            int childCount = mLayoutContent.getChildCount();
            // 重新显示被覆盖的上一层
            ViewUtils.showView(mLayoutContent.getChildAt(childCount - 2));
            mLayoutContent.removeView(view);
        }
    }

    /**
     * A view already inside mLayoutContent is only made visible. Otherwise it is detached from any
     * parent, earlier children are hidden, and it is added on top.
     */
    private void addPurchaseView(View purchaseView) {
        ViewUtils.showView(purchaseView);
        if (mLayoutContent != null && purchaseView != null && mLayoutContent.indexOfChild(purchaseView) == -1) {
            ViewUtils.removeFromParent(purchaseView); // 移除原父布局
            hideContentChildren();
            mLayoutContent.addView(purchaseView);
        }
        updateContentBackground();
    }

    /**
     * Like the next three checks, this counts a panel as shown while it is attached to a parent.
     */
    public boolean isTeenagerShown() {
        return teenagerInterceptView != null && teenagerInterceptView.getParent() != null;
    }

    public boolean isEnergyCoinShown() {
        return purchaseEnergyCoinView != null && purchaseEnergyCoinView.getParent() != null;
    }

    public boolean isRechargeVipShown() {
        return rechargeVipView != null && rechargeVipView.getParent() != null;
    }

    public boolean isWholeBookSaleShown() {
        return wholeComicBookSaleView != null && wholeComicBookSaleView.getParent() != null;
    }

    /**
     * Stacks the teenager panel, then updateBottomLayout hides every tip while it is attached.
     */
    public void showTeenagerIntercept() {
        showTeenagerInterceptView();
        updateBottomLayout();
    }

    public void showTeenagerInterceptView() {
        if (teenagerInterceptView == null) {
            teenagerInterceptView = new TeenagerInterceptView(getContext());
        }
        addPurchaseView(teenagerInterceptView);
    }

    /**
     * The listener is set only when the panel is created; later calls reuse it and push it to the
     * top again.
     */
    public void showRechargeVipView() {
        if (rechargeVipView == null) {
            rechargeVipView = new RechargeVipView(getContext());
            rechargeVipView.setOnPurchaseViewListener(this);
        }
        rechargeVipView.setClickable(true); // 因为容器可以穿透点击事件
        addPurchaseView(rechargeVipView);
        updateBottomLayout();
    }

    /**
     * The referrer becomes the given id when it is non-empty, and the current popup id otherwise.
     * Passing the current id gives the same result.
     */
    public void showRechargeDiamondAndReport(int sourceType, String referrerPopWindowId) {
        showRechargeDiamondView(sourceType);
        updateBottomLayout();
        if (!TextUtils.isEmpty(referrerPopWindowId) && !referrerPopWindowId.equals(getPopWindowId())) {
            getPurchaseAction().setReferrerPopupWindowId(referrerPopWindowId);
        } else {
            getPurchaseAction().setReferrerPopupWindowId(getPopWindowId());
        }
        reportRechargeDiamondShow();
    }

    /**
     * The source type is updated on every call, even when the panel is reused.
     */
    private void showRechargeDiamondView(int sourceType) {
        if (rechargeDiamondView == null) {
            rechargeDiamondView = new RechargeDiamondView(getContext());
            rechargeDiamondView.setOnPurchaseViewListener(this);
        }
        rechargeDiamondView.setSourceType(sourceType);
        rechargeDiamondView.setClickable(true);
        addPurchaseView(rechargeDiamondView);
    }

    @Override
    public void onRechargeDiamondClick(String referrerPopWindowId) {
        // Clicks from this view always use source type 0; an empty referrer falls back to the
        // current popup id.
        int sourceType = 0;
        showRechargeDiamondAndReport(sourceType, !TextUtils.isEmpty(referrerPopWindowId) ? referrerPopWindowId : getPopWindowId());
    }

    /**
     * The fixed popup id lasts only until the next getSourcePageInfo call, which copies the
     * controller's id back.
     */
    private void reportRechargeDiamondShow() {
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.setReferrerPopupWindowId(getPurchaseAction().getReferrerPopupWindowId());
        sourcePageInfo.setPopup_window_id("06007001");
        reportRechargeDiamond(sourcePageInfo, rechargeDiamondView, reportTitle);
    }

    /**
     * Same as the diamond report, but with the VIP popup id and expiration style 0.
     */
    private void reportRechargeVipShow() {
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.setReferrerPopupWindowId(getPurchaseAction().getReferrerPopupWindowId());
        sourcePageInfo.setPopup_window_id("06007002");
        sourcePageInfo.setVipExpirationShowStyle(0);
        reportRechargeVip(sourcePageInfo, rechargeVipView, reportTitle);
    }

    @Override
    public void onBulkPurchaseClick(BulkPurchaseView bulkPurchaseView) {
        showRechargeVipView();
        if(bulkPurchaseView != null){
            getPurchaseAction().setReferrerPopupWindowId(bulkPurchaseView.getPopWindowId());
        }else{
            getPurchaseAction().setReferrerPopupWindowId(getPopWindowId());
        }
        reportRechargeVipShow();
    }

    @Override
    public void onBulkPurchaseShow(BulkPurchaseView bulkPurchaseView) {
        if (mLayoutContent != null && bulkPurchaseView != null) {
            removeContentView(bulkPurchaseView);
            getPurchaseAction().setReferrerPopupWindowId(bulkPurchaseView.getPopWindowId());
        }
        updateBottomLayout();
    }

    @Override
    public void onWholeComicClick(WholeComicBookSaleView wholeComicBookSaleView) {
        if(wholeComicBookSaleView == null && dialogMode){
            if(readInterceptListener != null){
                readInterceptListener.setBottomVisible(false);
            }
            return;
        }
        // 移除整本购买界面
        if (mLayoutContent != null && wholeComicBookSaleView != null) {
            removeContentView(wholeComicBookSaleView);
            getPurchaseAction().setReferrerPopupWindowId(wholeComicBookSaleView.getPopWindowId());
            updateContentBackground(); // 更新后背景
        }
        updateBottomLayout();
        setUpView();
    }

    @Override
    public void onMultiItemSelected(boolean allBulkChapters, PurchaseMultiItemView itemView) {
        if (itemView == null) {
            return;
        }
        int purchaseWay = 1;
        bulkPurchaseActive = true;
        int chapterCount = itemView.getChapterCount();
        // A positive count labels the option "N chapters"; zero uses the remaining-chapters label.
        String batchOption = chapterCount > 0 ? getFormattedString(R.string.chapter_num, chapterCount) : getStringRes(R.string.last_chapter_num);
        if (!allBulkChapters) {
            bulkAllSelected = false;
        }
        chapterReporterArrayContent = new ChapterReporterArrayContent();
        int vipPurchaseWay;
        if (UserManager.getInstance().isValidVip() && allBulkChapters) {
            // 用户为有效的vip才能进行批量vip购买
            vipPurchaseWay = UserManager.getInstance().isDiamondsVip() ? 4 : 3;
            chapterReporterArrayContent.handleChapterItemList(itemView.getChapterItems(vipPurchaseWay));
            if (CollectionUtils.isNotEmpty(chapterReporterArrayContent.mSelectedChapterIdSet)) {
                bulkAllSelected = true;
            }
        } else {
            vipPurchaseWay = 1;
        }
        if (!bulkAllSelected) {
            // Adds the paid items to the same content object; it may already hold the VIP
            // attempt's items if that set was empty.
            chapterReporterArrayContent.handleChapterItemList(itemView.getChapterItems(1));
        } else {
            purchaseWay = vipPurchaseWay;
        }
        buildPurchaseReport(purchaseWay)
                .setOriginalDiamonds(itemView.getOriginalPrice())
                .setPaidDiamonds(itemView.getRealPrice())
                .setBatchOption(batchOption)
                .setChapterContent(chapterReporterArrayContent).report();
        getPurchaseAction().requestPurchase(getPurchaseRequestParam()
                .setPurchaseWay(purchaseWay)
                .setChapterReporterArrayContent(chapterReporterArrayContent));
    }

    @Override
    public void onPurchaseRefresh() {
        // 显示批量购买控件
        if (bulkPurchaseView == null) {
            bulkPurchaseView = new BulkPurchaseView(getContext());
            bulkPurchaseView.setOnPurchaseViewListener(this);
        }
        bulkPurchaseView.bindData(comicBean, chapterListItemBean, selectedBulkChapters);
        bulkPurchaseView.setClickable(true);
        bulkPurchaseView.setReportTitle(String.format("%s-%s", reportTitle, "批量"));
        addPurchaseView(bulkPurchaseView);
        updateBottomLayout();
        getPurchaseAction().setReferrerPopupWindowId(getPopWindowId());
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.setReferrerPopupWindowId(getPurchaseAction().getReferrerPopupWindowId());
        sourcePageInfo.setPopup_window_id(bulkPurchaseView.getPopWindowId());
        sourcePageInfo.setIsDiamondSufficient(bulkPurchaseView.isDiamondSufficient()?1:0);
        bulkPurchaseView.setSourcePageInfo(sourcePageInfo);
        ReaderReportHelper.reportPaymentExposure(sourcePageInfo, bulkPurchaseView.getReportTitle());
    }

    @Override
    public void showIntercept(ComicBean comicBean, ChapterListItemBean chapterListItemBean,int chapterIndex) {
        if(getOnReadInterceptListener() != null){
            getOnReadInterceptListener().onChapterSelected(chapterListItemBean);
        }
        updateIntercept(comicBean, chapterListItemBean,chapterIndex);
    }

    @Override
    public void updateIntercept(ComicBean comicBean, ChapterListItemBean chapterListItemBean,int chapterIndex) {
        // 只有界面没有展示，或者切章了，才需要继续走刷新
        if (getVisibility() != VISIBLE || this.chapterListItemBean != chapterListItemBean) {
            ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
            if (comicTicketsBean.isEmptyData) {
                // 重新获取一下
                SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getContext());
            }
            this.appStyle = AppConstants.appStyleConfig;
            this.comicBean = comicBean;
            this.chapterListItemBean = chapterListItemBean;
            this.chapterIndex = chapterIndex;
            activityPrice = 0;
            setPayTipText(getStringRes(R.string.chapter_payment_pop_win));
            if (isNoChapterData()) {
                dismissPurchaseView();
                return;
            }
            clearBulkChapters();
            getBulkPurchaseChapters();
            ensurePurchaseAction();
            getPurchaseAction().clearPopupInfo();
            updateComicInfo();
            updateCover();
            sdvImageCover.post(new PurchaseViewRunnable(this));
            setUpView(); // 更新展示数据
            getDiamondsAndTickets();
            setupTopView();
            showPurchaseView();
        }
    }

    /**
     * True when the chapter, comic or its chapter list is missing or empty; the panel is then
     * hidden instead of drawn.
     */
    private boolean isNoChapterData() {
        return chapterListItemBean == null || comicBean == null || CollectionUtils.isEmpty(comicBean.comic_chapter);
    }

    private void clearBulkChapters() {
        selectedBulkChapters.clear();
    }

    /**
     * Ids and price are kept from the previous chapter if a bean is null; group info is then
     * looked up for whatever comicId holds.
     */
    private void updateComicInfo() {
        if (comicBean != null) {
            comicId = comicBean.comic_id;
            comicName = comicBean.comic_name;
        }

        if (chapterListItemBean != null) {
            chapterTopicId = chapterListItemBean.chapter_topic_id;
            chapterPrice = chapterListItemBean.price;
        }
        userCharacterGroupInfo = UserCharacterGroupManager.getInstance().getCurrentAnyInfo(comicId);
        userCharacterGroupPolicy = UserCharacterGroupManager.getInstance().getPolicy();
    }

    /**
     * Rebinds the top bar and passes on the current listener, which may have changed since the
     * last bind.
     */
    private void setupTopView() {
        mTopView.bindChapter(comicBean, chapterListItemBean);
        mTopView.setOnTopViewClickListener(this);
        mTopView.setPurchaseListener(readInterceptListener);
    }

    /** 更新活动专属价与解锁界面提示 */
    private void showActivity() {
        // Only group C with a valid rule shows the activity price. The price is truncated to an
        // int: 50 × 0.65 = 32.5 gives 32. The boolean tag records whether diamonds cover it;
        // purchaseByActivity reads the tag.
        if (isGroupC() && userCharacterGroupPolicy.getRuleC().valid()) {
            mLayoutActivity.setVisibility(View.VISIBLE);
            int rate = (int) (purchasePrice * userCharacterGroupPolicy.getRuleC().getDiscountRate());
            activityPrice = rate;
            int dayTime = userCharacterGroupPolicy.getRuleC().getValidDayTime();
            if (PurchaseController.hasEnoughDiamonds(rate)) {
                mLayoutActivity.setTag(true);
                mTvPurchaseActivity.setText(getFormattedString(R.string.unlock_limit_day_tips, rate, dayTime));
            } else {
                mLayoutActivity.setTag(false);
                mTvPurchaseActivity.setText(getFormattedString(R.string.unlock_limit_day_tips_recharge, rate, dayTime));
            }
        }
    }

    /**
     * Observer target for app-init data; forwards to onAppInitData.
     */
    private void onAppInit(AppInitDataBean appInitDataBean) {
        onAppInitData(appInitDataBean);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        int what = msg.what;
        switch (what) {
            case MSG_REFRESH_TICKETS:
                updateAccountText();
                return true;
            case MSG_HIDE_SINGLE_LAYOUT:
                mSingleLayout.setVisibility(View.GONE);
                return true;
        }
        return false;
    }

    /**
     * With ticket unlock, the line shows diamonds plus the resolved ticket count, and the button
     * wording follows the ticket type: 1 and 101 common, 2 and 102 exclusive, 103 lending. Any
     * other type shows a count of 0. Every ticket branch starts observing ticket changes through
     * the presenter.
     */
    protected void updateAccountText() {
        if (isFreeByReadTicket()) {
            mTvUnlockByTicket.setVisibility(View.VISIBLE);
            mTvUnlockByTicket.setText(R.string.purchase_use_ticket);
            int totalDiamondNumbers = UserManager.getInstance().getDiamonds();
            ComicReadTicketBean readTicketBean = ReadTicketUtils.resolveReadTicket(comicId, chapterListItemBean);
            switch (readTicketBean.type_comic_read_ticket) {
                case 1:
                case 101:
                    mTvUnlockByTicket.setText(R.string.purchase_use_ticket_common);
                    mAccountView.setText(getFormattedString(R.string.purchase_diamonds_tickets_common, totalDiamondNumbers, readTicketBean.number_comic_read_ticket));
                    purchasePresenter.observeTickets();
                    break;
                case 2:
                case 102:
                    mTvUnlockByTicket.setText(R.string.purchase_use_ticket_exclusive);
                    mAccountView.setText(getFormattedString(R.string.purchase_diamonds_tickets_exclusive, totalDiamondNumbers, readTicketBean.number_comic_read_ticket));
                    purchasePresenter.observeTickets();
                    break;
                case 103:
                    mTvUnlockByTicket.setText(R.string.purchase_use_ticket_lending);
                    mAccountView.setText(getFormattedString(R.string.purchase_diamonds_tickets_lending, totalDiamondNumbers, readTicketBean.number_comic_read_ticket));
                    purchasePresenter.observeTickets();
                    break;
                default:
                    mAccountView.setText(getFormattedString(R.string.purchase_diamonds_tickets, totalDiamondNumbers, 0));
                    purchasePresenter.observeTickets();
            }
        } else {
            mTvUnlockByTicket.setVisibility(View.GONE);
            if (comicBean != null && mAccountView != null) {
                int totalDiamondsNum = UserManager.getInstance().getDiamonds();
                mAccountView.setText(getFormattedString(R.string.purchase_diamonds, totalDiamondsNum));
            }
        }
    }

    @Override
    public String getOpenVip4VipFreeChapterTip() {
        if (isDynamicCharge()) {
            return getContext().getString(R.string.dynamic_purchase_vip_link);
        }
        String tip = null;
        if (appStyle != null && appStyle.buy_comic_chapter_page != null && !TextUtils.isEmpty(appStyle.buy_comic_chapter_page.vip_free_comic_tip)) {
            tip = appStyle.buy_comic_chapter_page.vip_free_comic_tip;
        }
        if (TextUtils.isEmpty(tip)) {
            tip = getContext().getString(R.string.purchase_vip_link);
        }
        return tip;
    }

    /**
     * A non-empty style text is returned unchanged and ignores the discount; only the fallback
     * puts the rate in.
     */
    private String getVipDiscountTip(String discount) {
        if (appStyle != null && appStyle.buy_comic_chapter_page != null && !TextUtils.isEmpty(appStyle.buy_comic_chapter_page.vip_discount_comic_tip)) {
            return appStyle.buy_comic_chapter_page.vip_discount_comic_tip;
        }
        return getFormattedString(R.string.purchase_vip_link_for_discount_default, discount);
    }

    private boolean isFreeByReadTicket() {
        return chapterListItemBean != null && chapterListItemBean.isFreeByReadTicket();
    }

    @Override
    public void onResult(int adIndex, boolean rewardVerified, int code, String message) {
        //看广告成功解锁章节
        if (rewardVerified && ActivityUtils.isContextAlive(getContext())) {
            int unlockType = PurchaseController.convertUnlockType(13);
            if (comicBean != null && chapterListItemBean != null) {
                comicBean.addUnlockedChapter(chapterListItemBean.chapter_topic_id, unlockType);
            }
            getPurchaseAction().requestPurchase(getPurchaseRequestParam().setPurchaseWay(13));
            buildPurchaseReport(13).report();
        }
    }

    @Override
    public void setReadInterceptViewVisibility(boolean visibility) {
        if (!visibility && getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * layoutMode is only ever set to one of these two values, so reportPageShow always traces the
     * chapter click.
     */
    private boolean isSynopsisMode() {
        return WAY_DEFAULT == layoutMode || WAY_ALTERNATE == layoutMode;
    }

    private boolean isGroupA() {
        return userCharacterGroupInfo != null && userCharacterGroupInfo.isUserCharacterGroupA();
    }

    private boolean isGroupC() {
        return userCharacterGroupInfo != null && userCharacterGroupInfo.isUserCharacterGroupC();
    }

    /**
     * Built once with this view as callback; onDestroy resets it but keeps the instance.
     */
    private void ensureAdUnlockHelper() {
        if (adUnlockHelper == null) {
            adUnlockHelper = AdController.create().setComicId(comicId).setCallback(this);
        }
    }

    /**
     * The controller receives the negation of the current selection before the view flips, so both
     * end up with the same new value.
     */
    private void toggleAutoBuy() {
        getPurchaseAction().setAutoBuy(!mAutoBuyView.isSelected());
        mAutoBuyView.setSelected(!mAutoBuyView.isSelected());
    }

    @Override
    public void onRechargeDiamondShow(RechargeDiamondView rechargeDiamondView) {
        if (mLayoutContent != null && rechargeDiamondView != null) {
            removeContentView(rechargeDiamondView);
            getPurchaseAction().setReferrerPopupWindowId("06007001");
        }
        updateBottomLayout();
    }

    @Override
    public void onRechargeVipShow(RechargeVipView rechargeVipView) {
        if (mLayoutContent != null && rechargeVipView != null) {
            removeContentView(rechargeVipView);
            getPurchaseAction().setReferrerPopupWindowId("06007002");
        }
        updateBottomLayout();
    }

    /**
     * Starts the ad at index 1; the result arrives through onResult.
     */
    private void playAdUnlock() {
        ensureAdUnlockHelper();
        adUnlockHelper.startAdAtIndex(getContext(), 1);
    }

    /**
     * Without ticket data it fetches, remembers the attempt in pendingAdUnlock and shows an error
     * toast; onAppInitData retries when data arrives. With data it either reports no free reads
     * left or plays the ad.
     */
    private void unlockByAd() {
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) {
            SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getContext());
            pendingAdUnlock = true;
            ToastHelper.getInstance().showToastRes(R.string.free_reading_times_request_error);
        } else if (!comicTicketsBean.isAdFreeReadUsable()) {
            ToastHelper.getInstance().showToastRes(R.string.free_reading_times_over);
            pendingAdUnlock = false;
        } else {
            pendingAdUnlock = false;
            playAdUnlock();
            ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getStringRes(R.string.ad_bug_chapter));
        }
    }

    private void openCardWeb(View view) {
        WebActivity.startActivity(getContext(), view, AppConstants.readVoucherSupplyUrl, getStringRes(R.string.card_for_energy));
    }

    /**
     * Ignores the click until ticket data exists. A valid ticket sends a request with the ticket's
     * own purchase way and type. Otherwise the exchange web page opens.
     */
    private void unlockByTicket(View view) {
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) {
            return;
        }
        ComicReadTicketBean bean = ReadTicketUtils.selectReadTicket(comicId, chapterListItemBean);
        if (bean.isValidTicket()) {
            showLoadingDialog();
            int typeComicReadTicket = bean.type_comic_read_ticket;
            int unlockType = bean.getPurchaseWay();
            buildPurchaseReport(unlockType).setReadingTicketType(typeComicReadTicket).report();
            getPurchaseAction().requestPurchase(getPurchaseRequestParam().setPurchaseWay(unlockType).setReadTicketType(typeComicReadTicket));
            ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(view));
        } else {
            openCardWeb(view);
            ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getStringRes(R.string.read_ticket_exchange));
        }
    }

    private void purchaseByActivity() {
        // A missing or false tag (activity price not covered, or no activity shown) sends the user
        // to diamond recharge.
        if (mLayoutActivity.getTag() instanceof Boolean && (Boolean) mLayoutActivity.getTag()) {
            buildPurchaseReport(403).report();
            getPurchaseAction().requestPurchase(getPurchaseRequestParam().setPurchaseWay(403));
        } else {
            onRechargeDiamondClick(getPopWindowId());
        }
    }

    /**
     * Uses purchasePrice from the last updatePriceInfo; when diamonds fall short it opens recharge
     * instead.
     */
    private void purchaseByDiamonds() {
        PurchaseController purchaseController = getPurchaseAction();
        if (PurchaseController.hasEnoughDiamonds(purchasePrice)) {
            buildPurchaseReport(1).report();
            showLoadingDialog();
            getPurchaseAction().requestPurchase(getPurchaseRequestParam().setPurchaseWay(1));
        } else {
            onRechargeDiamondClick(getPopWindowId());
        }
    }

    /**
     * During a VIP bulk attempt, a failure also falls back to the paid batch rather than showing
     * an error. Otherwise the result is handled only while the panel is visible with a comic
     * loaded.
     */
    private void handlePurchaseFailure(int code, String msg, int purchaseWay) {
        if (bulkAllSelected && bulkPurchaseActive) {
            if (bulkPurchaseView != null) {
                onMultiItemSelected(false, bulkPurchaseView.getSelectItemView());
                return;
            }
        }
        dismissLoadingDialog();
        if (!canShowPurchase()) {
            return;
        }
        handlePurchaseResult(code, msg, purchaseWay);
    }

    /**
     * Notifies the listener only on the visible-to-hidden transition. The three stacked recharge
     * and bulk panels are removed every time, even when already hidden.
     */
    public void dismissPurchaseView() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if(readInterceptListener != null && chapterListItemBean != null){
                readInterceptListener.showPurchaseDialog(getChapter(), false);
            }
        }
        onBulkPurchaseShow(bulkPurchaseView);
        onRechargeDiamondShow(rechargeDiamondView);
        onRechargeVipShow(rechargeVipView);
    }

    /**
     * Purchase way 7 failures show a fixed toast unless the code is 4009 or 4010. Codes 4020 and
     * 4024 clear the chapter's ad or ticket free flag and redraw; 4009 and 4010 close the panel;
     * 4014 toasts and redraws. Codes 3, 4012, 4013 and 4015 fall through to refresh the user info
     * with type 3. Any other code only toasts its message.
     */
    private void handlePurchaseResult(int code, String msg, int purchaseWay) {
        // 分享解锁失败只提示固定文案
        if (code != 4009 && code != 4010 && purchaseWay == 7) {
            ToastHelper.getInstance().showToastRes(R.string.share_failure_to_read);
            return;
        }
        if (code != 3) {
            if (code == 4020) {
                ToastHelper.getInstance().showToast(msg);
                if (chapterListItemBean != null) {
                    // 切换成未免费状态，不再免费
                    chapterListItemBean.setUnFreeByAdv();
                }
                refreshView();
                return;
            }
            if (code == 4024) {
                ToastHelper.getInstance().showToast(msg);
                if (chapterListItemBean != null) {
                    // 切换成未免费状态，不再免费
                    chapterListItemBean.setUnFreeByReadTicket();
                }
                refreshView();
                return;
            }
            if (code == 4009 || code == 4010) {
                dismissPurchaseView();
                return;
            }
            switch (code) {
                case 4012:
                case 4013:
                case 4015:
                    break;
                case 4014:
                    ToastHelper.getInstance().showToast(msg);
                    refreshView();
                    return;
                default:
                    if (!TextUtils.isEmpty(msg)) {
                        ToastHelper.getInstance().showToast(msg);
                    }
                    return;
            }
        }
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(getContext(), 3, null);
    }

    /**
     * Public entry for redrawing from the current state without reloading chapter data.
     */
    public void refreshView() {
        setUpView();
    }

    private void showAutoBuyRuleDialog() {
        new CustomDialog.Builder(getContext())
                .setTitleRes(R.string.auto_buy_chapter_rule)
                .setMessageRes(R.string.auto_buy_chapter_rule_tips)
                .setSingleButton(R.string.confirm, true, null)
                .show();
    }

    public PurchaseView2 getOnReadInterceptListener() {
        return readInterceptListener;
    }

    @Override
    public void setPurchaseListener(PurchaseView2 listener) {
        this.readInterceptListener = listener;
        PurchaseController purchaseController = purchaseActionHelper;
        if (purchaseController != null) {
            purchaseController.addListener(listener);
        }
        if (mTopView != null) {
            mTopView.setPurchaseListener(listener);
        }
    }

    /**
     * Reuses the current dialog so repeated calls do not stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingTipsDialog == null) {
            loadingTipsDialog = new LoadingTipsDialog(getContext(), R.style.Normal_dialog, false, false);
            loadingTipsDialog.setTextResource(R.string.please_wait_for);
        }
        loadingTipsDialog.show();
    }

    private boolean isDynamicCharge() {
        return comicBean != null && comicBean.isEnableDynamicChargeChapter();
    }

    public boolean isVisibleToUser() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Results are handled only while a comic is loaded and the panel is visible.
     */
    private boolean canShowPurchase() {
        return comicBean != null && isVisibleToUser();
    }

    /**
     * Only the hidden-to-visible transition notifies the listener and restyles the status bar. The
     * teenager panel takes precedence over the energy-coin panel. readViewModel must be set
     * through setReadViewModel first, since it is dereferenced here.
     */
    private void showPurchaseView() {
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
            PurchaseView2 purchaseView2 = getOnReadInterceptListener();
            if (purchaseView2 != null) {
                purchaseView2.showPurchaseDialog(chapterListItemBean, true);
                purchaseView2.onChapterSelected(chapterListItemBean);
            }
            Activity activity = ActivityUtils.getActivity(getContext());
            if (activity != null) {
                StatusBarUtils.setLightStatusBar(activity, true);
                StatusBarUtils.setStatusBarFlags(activity, true, true);
                StatusBarUtils.applyStatusBarColor(activity, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.colorBlackAlpha_85));
            }
        }
        showSingleLayout();
        // 展示青少年界面，则优先不显示能量币购买通道
        if (readViewModel.getReadModeHelper().isTeenagerMode()) {
            showTeenagerIntercept();
        } else if (ComicEnergyCoinLogic.enableComicEnergyCoin(comicBean)) {
            showEnergyCoinPurchase();
        }
        reportPageShow();
    }

    private void reportPageShow() {
        // Exposure is skipped when the source is the whole-book web page; the chapter click is
        // traced anyway.
        if (!"Web-整本购买".equals(getSourcePageInfo().getSourcePageName())) {
            ReaderReportHelper.reportPaymentExposureWithTrial(getSourcePageInfo(), reportTitle, true);
        }
        if (isSynopsisMode()) {
            ReaderReportHelper.traceChapterClick(getSourcePageInfo());
        }
    }

    /**
     * Redraws the ticket-dependent parts, then retries an ad unlock deferred by unlockByAd.
     */
    private void onAppInitData(AppInitDataBean appInitDataBean) {
        updateAccountText();
        // 更新广告内容
        updateAdUnlock();
        if (pendingAdUnlock) {
            // 票券数据返回后重新尝试看广告
            unlockByAd();
        }
    }

    /**
     * The controller is named after the source page known at creation; a later setSourcePageInfo
     * does not rename an existing controller.
     */
    private void ensurePurchaseAction() {
        if (purchaseActionHelper == null) {
            String fromPageName = sourcePageInfo != null ? sourcePageInfo.getSourcePageName() : "Read";
            purchaseActionHelper = new PurchaseController(getContext(), fromPageName);
            purchaseActionHelper.setPurchaseView(this);
            purchaseActionHelper.addListener(this);
            purchaseActionHelper.addListener(readInterceptListener);
        }
    }

    public ChapterListItemBean getChapter() {
        return chapterListItemBean;
    }

    /**
     * Tied to the presenter's lifecycle owner, so the observer follows that lifecycle rather than
     * this view's attachment.
     */
    private void observeAppInit() {
        StateEventModel.getInstance().getAppInitData().observe(purchasePresenter.getLifecycleOwner2(), this::onAppInit);
    }

    @Override
    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
        if (mTopView != null && sourcePageInfo != null) {
            mTopView.setSourcePage(sourcePageInfo.getSourcePageName());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        if (rechargeVipView != null) {
            rechargeVipView.pausePresenter();
        }
        if (rechargeDiamondView != null) {
            rechargeDiamondView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (rechargeVipView != null) {
            rechargeVipView.destroy();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (rechargeDiamondView != null){
            rechargeDiamondView.release();
        }
        if (adUnlockHelper != null) {
            adUnlockHelper.reset();
        }
        if (purchaseActionHelper != null) {
            purchaseActionHelper.clearListeners();
        }
        dismissLoadingDialog();
        //重置
        readInterceptListener = null;
        purchaseActionHelper = null;
    }

    @OnClick({R.id.purchase_header_tips, R.id.layoutAction, R.id.purchase_auto_buy, R.id.purchase_auto_buy_des,
            R.id.tvActionMulti, R.id.tvUnlockByTicket, R.id.tvUnlockByAd, R.id.tv_vip_first_open,
            R.id.tv_vip_second_open, R.id.layoutActivity, R.id.rl_buy_whole_comic_hint, R.id.root_layout,
            R.id.iv_diamonds_top_back})
    public void onViewClicked(View view) {
        ComicUtils.handleViewClick(view);
        bulkPurchaseActive = false;
        switch (view.getId()) {
            case R.id.iv_diamonds_top_back:
                showEnergyCoinPurchase();
                break;
            case R.id.layoutAction:
                ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(mTvAction));
                purchaseByDiamonds();
                break;
            case R.id.layoutActivity:
                ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(mTvPurchaseActivity));
                purchaseByActivity();
                break;
            case R.id.purchase_auto_buy:
                ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(view));
                toggleAutoBuy();
                break;
            case R.id.purchase_auto_buy_des:
                showAutoBuyRuleDialog();
                break;
            // The header tip opens VIP recharge through onClose before the click is reported.
            case R.id.purchase_header_tips:
                onClose();
                ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(view));
                break;
            case R.id.rl_buy_whole_comic_hint:
                ReaderReportHelper.reportWholeBookSaleFloat(getSourcePageInfo());
                onDismiss();
                break;
            // In dialog mode, a tap on the root while the whole-book panel is up only hides the
            // listener's bottom bar.
            case R.id.root_layout:
                if (dialogMode && isWholeBookSaleShown()) {
                    if (readInterceptListener != null) {
                        readInterceptListener.setBottomVisible(false);
                    }
                }
                break;
            case R.id.tvActionMulti:
                ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(view));
                onPurchaseRefresh();
                break;
            case R.id.tvUnlockByAd:
                unlockByAd();
                break;
            case R.id.tvUnlockByTicket:
                unlockByTicket(view);
                break;
            // While the energy-coin panel is open both VIP buttons open the chase screen and skip
            // VIP recharge.
            case R.id.tv_vip_first_open:
            case R.id.tv_vip_second_open:
                ReaderReportHelper.reportPopViewClickWithTrial(getSourcePageInfo(), reportTitle, getViewReportName(view));
                if (isEnergyCoinShown()) {
                    ComicChaseActivity.start(getContext());
                    return;
                }
                onClose();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseSuccess() {
        showLoadingDialog();
        chapterReporterArrayContent = new ChapterReporterArrayContent();
        chapterReporterArrayContent.handleChapterItemList(comicBean.comic_chapter);
        ComicWholeBookSale comicWholeBookSale = comicBean.getComicWholeBookSale();
        getPurchaseAction().requestPurchase(getPurchaseRequestParam().setPurchaseWay(10).setChapterReporterArrayContent(chapterReporterArrayContent));
        buildPurchaseReport(10)
                .setOriginalDiamonds(comicWholeBookSale.getOriginalPrice())
                .setPaidDiamonds(comicWholeBookSale.getDiscountPrice())
                .setBatchOption(reportTitle)
                .setChapterContent(chapterReporterArrayContent)
                .report();
    }

    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult resultData) {
        dismissLoadingDialog();
        if (!resultData.isSuccess()) {
            handlePurchaseFailure(resultData.getStatus(), resultData.getMsg(), resultData.getPurchaseWay());
            return;
        }
        if (bulkAllSelected && bulkPurchaseActive) {
            onMultiItemSelected(false, bulkPurchaseView.getSelectItemView());
            return;
        }
        if (resultData.isAdvanceChapterReleased()) {
            return;
        }
        dismissPurchaseView();
        if (!canShowPurchase()) {
            return;
        }
        recordUnlockedChapters(resultData.getPurchaseWay(), resultData.getUnlockType());
    }

    // 记录解锁的章节到本地
    private void recordUnlockedChapters(int purchaseWay, int unlockType) {
        // The id set comes from the latest bulk or whole-book request and may be null. Payable
        // ways also mark the chapters as permanently unlocked.
        Set<String> idSet = chapterReporterArrayContent == null ? null : chapterReporterArrayContent.mSelectedChapterIdSet;
        comicBean.addUnlockedChapters(idSet, unlockType);
        if (PurchaseController.isPayableWay(purchaseWay)) {
            comicBean.addPermanentUnlockedChapter(idSet, unlockType);
        }
    }

    @Override
    public void onPayFinish() {
        // 移除能量币购买界面
        if (mLayoutContent != null && purchaseEnergyCoinView != null) {
            removeContentView(purchaseEnergyCoinView);
            updateContentBackground();
            setPayTipText(getStringRes(R.string.chapter_payment_pop_win));
            reportPageShow();
        }
        showSingleLayout();
        setUpView();
    }

    @Override
    public void setComicCollectStatus(boolean collectStatus) {
        if (isQuickReadSource() && mTopView != null) {
            mTopView.setComicCollectStatus(collectStatus);
        }
    }

    @Override
    public void onDismiss() {
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.setReferrerPopupWindowId(getPurchaseAction().getReferrerPopupWindowId());
        if(wholeComicBookSaleView == null){
            wholeComicBookSaleView = new WholeComicBookSaleView(getContext());
            wholeComicBookSaleView.setOnPurchaseViewListener(this);
            wholeComicBookSaleView.setSourcePageInfo(sourcePageInfo);
        }
        wholeComicBookSaleView.setData(comicBean);
        if(!dialogMode){
            wholeComicBookSaleView.showBackButton();
        }
        wholeComicBookSaleView.setClickable(true);
        addPurchaseView(wholeComicBookSaleView);
        updateBottomLayout();
        getPurchaseAction().setReferrerPopupWindowId(getPopWindowId());
        sourcePageInfo.setPopup_window_id(wholeComicBookSaleView.getPopWindowId());
        sourcePageInfo.setIsDiamondSufficient(wholeComicBookSaleView.hasEnoughDiamonds()?1:0);
        ReaderReportHelper.reportPaymentExposureSimple(sourcePageInfo, wholeComicBookSaleView.getReportTitle());
    }

    @Override
    public void onClose() {
        showRechargeVipView();
        getPurchaseAction().setReferrerPopupWindowId(getPopWindowId());
        reportRechargeVipShow();
    }

    @Override
    public void onPurchaseCancel() {
        PurchaseController.convertUnlockType(20);
        getPurchaseAction().requestPurchase(
                getPurchaseRequestParam().setPurchaseWay(20));
        buildPurchaseReport(20).report();
    }

    public void setAsDialogModel(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void setReadViewModel(ReadViewModel readViewModel) {
        this.readViewModel = readViewModel;
    }

    @Override
    public void onBack() {
        dismissReadIntercept();
    }

    @Override
    public void onPurchaseFinished(boolean success, List<String> chapterIds) {

    }

    @Override
    public View getReadInterceptView() {
        return this;
    }

    public String getPopWindowId() {
        return getPurchaseAction().getPopupWindowId();
    }

    public String getRefererPopWindowId() {
        return getPurchaseAction().getReferrerPopupWindowId();
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void hideTopView() {
        mTopView.setVisibility(View.INVISIBLE);
    }

    private String getViewReportName(View view) {
        return TextHelper.getViewText(view);
    }

    private String getStringRes(@StringRes int resId) {
        return getContext().getString(resId);
    }

    /**
     * Passes the varargs straight to Context.getString as format arguments.
     */
    private String getFormattedString(@StringRes int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    @Override
    public void hideIntercept() {
        if (!canShowPurchase()) {
            return;
        }
        // A user who became VIP no longer needs the VIP recharge panel, so it is taken off the
        // stack.
        if (UserManager.getInstance().isValidVip()) {
            onRechargeVipShow(rechargeVipView);
        }
        if (rechargeDiamondView != null) {
            rechargeDiamondView.refresh();
        }
        if(wholeComicBookSaleView != null){
            wholeComicBookSaleView.refresh();
        }
        PurchaseController purchaseController = getPurchaseAction();
        // 首先判定 gold或者 vip 是否可以看
        if (purchaseController.isDiamondVipFree(chapterListItemBean)) {
            int unlockType = 4;
            if(chapterListItemBean.getChapterExtraSettingBean().isVipLimitFree()){
                unlockType = 12;
            }
            buildPurchaseReport(unlockType).enableAutomaticPurchase().report();
            getPurchaseAction().requestPurchase(getPurchaseRequestParam().setIsAutoUnlock(1).setPurchaseWay(unlockType));
        } else if (purchaseController.isGoldVipChapterFree(chapterListItemBean)) {
            int unlockType = 3;
            if(chapterListItemBean.getChapterExtraSettingBean().isVipLimitFree()){
                unlockType = 11;
            }
            buildPurchaseReport(unlockType).enableAutomaticPurchase().report();
            getPurchaseAction().requestPurchase(getPurchaseRequestParam().setIsAutoUnlock(1).setPurchaseWay(unlockType));
        } else {
            ComicReadTicketBean bean = purchaseController.getReadTicket(comicId, chapterListItemBean);
            if (purchaseController.isAutoBuy() && bean.isValidTicket()) {
                buildPurchaseReport(bean.getPurchaseWay()).setReadingTicketType(bean.type_comic_read_ticket).enableAutomaticPurchase().report();
                getPurchaseAction().requestPurchase(getPurchaseRequestParam().setIsAutoUnlock(1).setPurchaseWay(bean.getPurchaseWay()).setReadTicketType(bean.type_comic_read_ticket));
            } else if (purchaseController.isAutoBuy() && !bean.isValidTicket()
                    && PurchaseController.hasEnoughDiamonds(purchasePrice)) {
                buildPurchaseReport(1).enableAutomaticPurchase().report();
                getPurchaseAction().requestPurchase(getPurchaseRequestParam().setIsAutoUnlock(1).setPurchaseWay(1));
            } else {
                refreshView();
            }
        }
    }
}
