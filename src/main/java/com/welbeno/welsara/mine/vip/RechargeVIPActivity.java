/*
 * Runs the VIP recharge page: a six-span grid list whose header adapter shows the packages, tabs
 * and coupons, followed by comic items and pendant/danmu-style footers, plus a bottom pay bar
 * inflated lazily from a ViewStub. The presenter pushes data back through the MineVipView
 * callbacks (showRechargeData, setRechargeAdapter, setCashCoupon, setComicList and the rest), and
 * every pay click funnels into doPay, which builds a RechargeVIPBean from the current package
 * adapter and hands it to presenter.startRecharge. Intent extras must be parsed in initParams
 * before initRecyclerView reads chooseDiamondVip, checkUserVip and payType. The shouldRetainUser
 * flag, set from an A/B popup quota or by the presenter, turns back presses into a retain dialog.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.dialog.AutoRenewDialog;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.adapter.MineVipAdapter;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipComicItem;
import com.welbeno.welsara.mine.vip.adapter.VipDanmuStyleItem;
import com.welbeno.welsara.mine.vip.adapter.VipHeaderAdapter2;
import com.welbeno.welsara.mine.vip.adapter.VipPendantItem;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.CommonRetainDialog;
import com.welbeno.welsara.mine.vip.component.PayLayoutView;
import com.welbeno.welsara.mine.vip.component.VipRetainDialog;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.order.RechargeOrderListToast;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.OffsetProvider;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.Utils.HtmlImageGetter;

import app.api.AppConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import utils.DateUtils2;
import config.VipLinkUrls;
import welsara.trace_event.bean.ExpUiInfoProvider;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值页面
 */
public class RechargeVIPActivity extends BaseMvpSwipeBackActivity<MineVipView, RechargeVIPPresenter>
        implements OnRefreshListener, MineVipView, VipRechargeCallback, ExpUiInfoProvider<VipTraceInfo> {

    /**
     * Request code checked in onActivityResult: a RESULT_OK under it forces pay type "3" and
     * scrolls back to the header.
     */
    public static final int REQUEST_RECHARGE = 777;
    /**
     * Package adapter most recently pushed by the presenter through setRechargeAdapter; null until
     * then, and doPay shows a toast instead of paying while it or its built bean is null.
     */
    private RechargeVipCouponAdapter vipRechargeView;
    /**
     * Intent flag, default true; initRecyclerView turns it into header state index 0 when true and
     * 1 when false.
     */
    private boolean chooseDiamondVip;
    /**
     * Last data from showRechargeData; the upgrade paths read its upgrade info, so they do nothing
     * before the first load.
     */
    private DataRechargeVip vipData;
    /**
     * Pay type code: the intent value, else the "pay_type" preference with default "9"; showTips
     * replaces it, and scrollToTopAndReload forces "3".
     */
    private String payType;
    /**
     * Both come from intent extras; paySuccessFinish is returned by isRefreshing, and checkUserVip
     * is passed to the header's restoreState.
     */
    private boolean paySuccessFinish, checkUserVip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Not bound by ButterKnife; it stays null until getPayLayout inflates the stub, so reach it
     * only through getPayLayout.
     */
    PayLayoutView payLayout;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.vs_bottom_layout_pop)
    ViewStub vs_bottom_layout_pop;
    private VipHeaderAdapter2 vipAdapter;
    private SourcePageInfo sourcePageInfo;
    private String screenName = "RechargeVIP";
    /**
     * Defaults to empty and is filled from the intent's SourcePageInfo; it becomes extraInfo of
     * the cached trace info.
     */
    private String sourcePageName = "";
    /**
     * Grows by one entry per setCashCoupon call, with no duplicate check, or is replaced as a
     * whole by setCashCouponList.
     */
    private List<CashCouponBean> cashCoupons;
    /**
     * Outer list adapter that owns the header adapter, the comic items from setComicList and the
     * footers from setPendantAndStyleData.
     */
    private MineVipAdapter mineVipAdapter;
    /**
     * When true, onBackPressed shows the retain dialog instead of leaving; set by
     * checkRetainPopupConfig or the presenter, and cleared by the dialog's negative button.
     */
    private boolean shouldRetainUser;
    /**
     * Built once by getABExpUiInfo and reused, so its field values are fixed at the first call.
     */
    private VipTraceInfo abExpUiInfo;

    @Override
    protected boolean isNeedScrollFinishPage() {
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return paySuccessFinish;
    }

    @Override
    protected Class<RechargeVIPPresenter> getPresenterClass() {
        return RechargeVIPPresenter.class;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

    @Override
    public RechargeVipCouponAdapter getVipRechargeView() {
        return vipRechargeView;
    }

    /**
     * True with no user, for a non-VIP, for a diamond VIP whose goldVipTime has passed while
     * isDiamondVipSelected is true, or for a gold VIP while it is false; this decides which retain
     * dialog variant VipRetainDialog builds.
     */
    private boolean isNonVipOrExpired() {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            return true;
        }
        return !userBean.checkUserVip() ||
                (userBean.isDiamondsVip() && userBean.goldVipTime < System.currentTimeMillis() && isDiamondVipSelected()) ||
                (userBean.isGoldVip() && !isDiamondVipSelected());
    }


    /**
     * Runs after parseIntentExtras in initParams, so the trace info cached here already carries
     * sourcePageName; called earlier, extraInfo would stay empty for the page's lifetime.
     */
    private void reportPageOpen() {
        presenter.setPageInfo(getABExpUiInfo());
        presenter.refreshTrace();
    }

    private void reportPopClick(String elementContent) {
        ReportHelper.getInstance().report(ReportParams.create().tname(Tname.pop_view_click).title("VIP页面阻隔弹窗").screenName(screenName).elementContent(elementContent).build());
    }

    private void reportPopView() {
        ReportHelper.getInstance().report(ReportParams.create().tname(Tname.pop_view_pv).title("VIP页面阻隔弹窗").screenName(screenName).build());
    }

    /**
     * Runs after a successful recharge result and does nothing until the list and header adapter
     * exist; it resets the pay type to "3", jumps to the header, recomputes the bar and pushes the
     * type into the header with the flag set to true.
     */
    private void scrollToTopAndReload() {
        if (recyclerView != null && vipAdapter != null) {
            payType = "3";
            recyclerView.scrollToPosition(0);
            updatePayLayoutVisibility(isListAtTop());
            vipAdapter.updatePayType(payType, true);
        }
    }

    public static void startActivity(Context context) {
        startActivity(context, false);
    }

    /**
     * Re-pushes the cached coupon list to the header; it does not fetch anything new.
     */
    private void refreshCashCouponList() {
        if (vipAdapter != null) {
            vipAdapter.setCashCoupons(cashCoupons);
        }
    }

    private void setStatusBarTransparent() {
        // A color of 0 is fully transparent ARGB, letting the header draw behind the status bar.
        StatusBarUtils.applyStatusBarColor(this, 0, -1);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * The first call inflates the stub; after that the stub has no parent, so later calls skip the
     * block and return the cached bar. If the stub was never bound, this returns null.
     */
    private PayLayoutView getPayLayout() {
        if (vs_bottom_layout_pop != null && vs_bottom_layout_pop.getParent() != null) {
            vs_bottom_layout_pop.inflate();
            payLayout = findViewById(R.id.payBottomLayout);
            payLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With auto-renew already chosen, pay at once at position index 1; otherwise
                    // the AutoRenewDialog must be confirmed, which selects auto-renew in the
                    // header before paying.
                    if (vipAdapter.isAutoRenewSelected()) {
                        doPay(1);
                    } else {
                        new AutoRenewDialog(v.getContext(), vipRechargeView.isAutoRenew(), new AutoRenewDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                vipAdapter.setAutoRenewSelected(true);
                                doPay(1);
                            }
                        }).show();
                    }
                }
            });
        }
        return payLayout;
    }

    /**
     * True only when the header adapter reports its own pay area attached to the list, meaning the
     * in-list pay controls are on screen.
     */
    private boolean isListAtTop() {
        return vipAdapter != null && vipAdapter.isPayLayoutAttached();
    }

    /**
     * Shows the floating bar exactly when the header's pay area is not visible, so only one pay
     * control is on screen at a time.
     */
    private void updatePayLayoutVisibility(boolean isFooterVisible) {
        if (getPayLayout() != null) {
            getPayLayout().setShown(!isFooterVisible);
        }
    }

    /**
     * Label sent with the combo-click reports in setRechargeAdapter and showTips.
     */
    private String getPayTypeDisplayName() {
        return vipRechargeView != null && vipRechargeView.buildRechargeVipBean() != null
                && vipRechargeView.buildRechargeVipBean().isGoldVipType()
                ? "白金会员充值"
                : "白金会员充值";
    }

    private void showRetainDialog() {
        VipRetainDialog dialog = new VipRetainDialog(activity, isNonVipOrExpired(), isDiamondVipSelected());
        dialog.setListener(new VipRetainDialog.RetainActionListener() {
            @Override
            public void onNegativeClick() {
                // Cleared before calling onBackPressed so the second pass reaches
                // super.onBackPressed and leaves, instead of opening this dialog again.
                shouldRetainUser = false;
                onBackPressed();
                reportPopClick(getString(R.string.edit_anyway));
            }

            @Override
            public void onPositiveClick() {
                reportPopClick(getString(R.string.stay_to_pay));
            }
        });
        dialog.show();
    }

    /**
     * The toolbar overlays the list, so it is pushed down by the status bar height and a spacer
     * view of that height fills the gap; both start transparent so the header shows through.
     */
    private void initToolBar() {
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        toolBar.setLayoutParams(lp);
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lpView = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        lpView.height = statusBarHeight;
        mStatusBar.setLayoutParams(lpView);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
        toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        toolBar.setTextCenter(R.string.mine_vip);
        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        toolBar.setTextRight(getString(R.string.vip_detail));
        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.color_FFFEFE));
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTextRightOnClickListener(v -> {
            ComicUtils.disableViewBriefly(v);
            ReportUtils.reportDetailClick(screenName);
            // Opens the account record page filtered with "vip".
            AccountRecordActivity.startActivity(RechargeVIPActivity.this, "vip");
            ReportHelper.getInstance().report(ReportParams.create().screenName(screenName).title("VIP充值明细").elementContent("VIP充值明细").elementType("明细").tname(Tname.recharge_page_button_click).build());
        });
        toolBar.setLeftOnClickListener(v -> {
            ComicUtils.disableViewBriefly(v);
            onBackPressed();
        });
    }

    private boolean isDiamondVipSelected() {
        return vipAdapter != null && vipAdapter.isGoldTab();
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        refreshLayout.setOnRefreshListener(this);
        // 20dp scroll threshold: above it the toolbar stays transparent with white text; past it
        // the toolbar turns white with dark text and dark status bar icons.
        int measuredHeight = DensityUtils.dp2px(20.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY = recyclerView.computeVerticalScrollOffset();
                // The first laid-out child; its adapter position is 0 only while the header is
                // still partly on screen, and only then can the header's pay area count as
                // visible.
                View headerView = recyclerView.getChildAt(0);
                if (headerView != null) {
                    int itemPosition = recyclerView.getChildViewHolder(headerView).getAdapterPosition();
                    boolean isScrolledToHeader = itemPosition == 0 && isListAtTop();
                    updatePayLayoutVisibility(isScrolledToHeader);
                }
                if (scrollY < measuredHeight) {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.color_FFFEFE));
                    toolBar.setNavigationIcon(R.mipmap.svg_back);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    StatusBarUtils.setStatusBarFlags(activity, true, false);
                } else {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                    toolBar.setNavigationIcon(R.mipmap.svg_back2);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    StatusBarUtils.setStatusBarFlags(activity, true, true);
                }
            }
        });
    }

    @Override
    public void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        initRecyclerView();
        // Trace info must be set before refreshAll(true) so the presenter's first load reports
        // against this page.
        presenter.setPageInfo(getABExpUiInfo());
        presenter.refreshAll(true);
    }

    private void initRecyclerView() {
        mineVipAdapter = new MineVipAdapter(this);
        mineVipAdapter.setSourceName(screenName);
        vipAdapter = new VipHeaderAdapter2(screenName);
        vipAdapter.setPresenter(getABExpUiInfo());
        // Index 0 selects the diamond state and 1 the other state; checkUserVip comes from the
        // intent, so parseIntentExtras must already have run.
        vipAdapter.restoreState(chooseDiamondVip ? 0 : 1, checkUserVip);
        // The header pads itself by the status bar height because the toolbar and spacer float
        // over the list.
        vipAdapter.setTopInset(getStatusBarHeight());
        vipAdapter.setVipListener(this);
        // Seeds the header with the parsed pay type without firing the listener, so no pay type
        // change is reported at startup.
        vipAdapter.setPayTypeSilently(payType);
        mineVipAdapter.addHeader(vipAdapter);

        // Six spans; how many each item takes is left to the items and adapter.
        GridLayoutManagerFix gridLayoutManagerFix = new GridLayoutManagerFix(this, 6);
        recyclerView.setLayoutManager(gridLayoutManagerFix);
        recyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new OffsetProvider() {
            @Override
            public ItemOffsets offsetsAt(int position, RecyclerView parent) {
                // Items that implement MulItem supply their own offsets; positions out of range
                // and other item types get null.
                return mineVipAdapter != null && position < mineVipAdapter.getItemCount() && mineVipAdapter.getItem(position) instanceof MulItem ? (MulItem) mineVipAdapter.getItem(position) : null;
            }
        }));
        recyclerView.setAdapter(mineVipAdapter);
        mineVipAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object itemData, int position) {
                // Comic items report the operation slot click, but only when the comic has
                // operation info, and then open comic detail; pendant and danmu-style items report
                // and open their fixed web pages.
                if (itemData instanceof VipComicItem) {
                    if (((VipComicItem) itemData).getComicInfo() != null) {
                        DataVipComicInfo bean = ((VipComicItem) itemData).getComicInfo();
                        if (null != bean) {
                            XnOpOposInfo xnOpOposInfo = bean.getmXnOpOposInfo();
                            if (null != xnOpOposInfo) {
                                // 上报从会员专享入口进入
                                ReportUtils.reportComicClick(screenName, xnOpOposInfo);
                                // 上报运营位点击上报
                                XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 1);
                                // 上报运营位点击内容上报
                                XnOpReportHelper.reportOpsClickContent(xnOpOposInfo);
                                // 上报点击上报
                                TraceReportHelper.reportOperationClick(xnOpOposInfo);
                            }
                            ComicDetailActivity.start(activity, ((VipComicItem) itemData).getComicInfo().getComicId(),
                                    ((VipComicItem) itemData).getComicInfo().getComicName());
                        }
                    }
                } else if (itemData instanceof VipPendantItem) {
                    // 上报挂件内容点击入口
                    ReportUtils.reportPendantClick(screenName, ((VipPendantItem) itemData).getPendant(), position);
                    // 点击跳web
                    WebActivity.startActivity(getActivity(), view, VipLinkUrls.VIP_PENDANT_URL);
                } else if (itemData instanceof VipDanmuStyleItem) {
                    // 上报样式内容点击入口
                    ReportUtils.reportDanmuStyleClick(screenName, ((VipDanmuStyleItem) itemData).getStyleInfo(), position);
                    // 点击跳web
                    WebActivity.startActivity(getActivity(), view, VipLinkUrls.VIP_STYLE_URL);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_recharse_vip);
        ButterKnife.bind(this);
        initToolBar();
        parseIntentExtras();
        reportPageOpen();
    }

    /**
     * Defaults: paySuccessFinish false, chooseDiamondVip true, checkUserVip true. A launch through
     * startActivity(context) sends no pay type extra, so payType falls back to the stored
     * preference, or "9".
     */
    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            paySuccessFinish = intent.getBooleanExtra("intent_pay_success_finish", false);
            chooseDiamondVip = intent.getBooleanExtra("intent_choose_diamond_vip", true);
            checkUserVip = intent.getBooleanExtra("intent_check_user_vip", true);
            if (intent.hasExtra("intent_pay_type")) {
                payType = intent.getStringExtra("intent_pay_type");
            }
            if (TextUtils.isEmpty(payType)) {
                payType = PreferenceUtils.getString("pay_type", "9", this);
            }
            // getSerializableExtra is read twice; the instanceof check keeps a foreign
            // serializable from causing a cast failure.
            if (intent.hasExtra("intent_bean") && intent.getSerializableExtra("intent_bean") instanceof SourcePageInfo) {
                sourcePageInfo = (SourcePageInfo) intent.getSerializableExtra("intent_bean");
                if (sourcePageInfo != null) {
                    sourcePageName = sourcePageInfo.getSourcePageName();
                }
            }
        }
        // Retain eligibility is decided once per page open, right after the extras are read.
        checkRetainPopupConfig();
    }

    /**
     * Tracks how often and when the retain popup was allowed: the count resets to 0 when the
     * stored timestamp falls on another day, and the duration is seconds since that timestamp.
     * Example: stored today with count 2, so popCount is 2; if the A/B bean allows a popup, the
     * flag is set and the count becomes 3 with the timestamp moved to now.
     */
    private void checkRetainPopupConfig() {
        if (ABTestManager.getInstance().getBean().ab_map.isConfigRetain()) {
            long lastEntervView = PreferenceUtils.getLong("ENTER_VIP_PAGE_DAY", 0L, activity);
            boolean sameDay = DateUtils2.isSameDay(lastEntervView, System.currentTimeMillis());
            int popCount = 0;
            if (sameDay) {
                popCount = PreferenceUtils.getInt("ENTER_VIP_PAGE_COUNT", 0, activity);
            }
            // With no stored value the default of 0 makes this the seconds since the epoch; the
            // timestamp only moves when a popup is allowed, so this measures time since the last
            // allowed entry.
            long entrStayDurationSeconds = (System.currentTimeMillis() - lastEntervView) / 1000L;
            if (ABTestManager.getInstance().getBean().shoundPopUpDialog(popCount, entrStayDurationSeconds)) {
                shouldRetainUser = true;
                PreferenceUtils.putLong("ENTER_VIP_PAGE_DAY", System.currentTimeMillis(), activity);
                PreferenceUtils.putInt("ENTER_VIP_PAGE_COUNT", popCount + 1, activity);
            }
        }
    }

    /**
     * positionIndex only feeds the click report; the purchase uses the current payType and the
     * bean built from the selected package. Logged-out users get the login dialog and nothing is
     * bought.
     */
    public void doPay(int positionIndex) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(this, 6);
        } else if (vipRechargeView == null || vipRechargeView.buildRechargeVipBean() == null) {
            ToastHelper.getInstance().showToast(R.string.pay_empty_item_tips);
        } else {
            RechargeVIPBean buy = vipRechargeView.buildRechargeVipBean();
            presenter.startRecharge(payType, buy, getSourcePageInfo());
            // Reports "立即续费" for a user with a valid VIP and "立即开通" otherwise.
            ReportUtils.reportRechargeButtonClick(screenName, UserManager.getInstance().isValidVip() ? "立即续费" : "立即开通");
            ReaderReportHelper.reportVipRechargeClick(screenName, positionIndex, vipRechargeView, getSourcePageInfo());
        }
    }

    @Override
    public void setRechargeAdapter(RechargeVipCouponAdapter rechargeAdapter) {
        // True on the first push or when the new adapter is not the same product as the old, so
        // the combo report below fires once per change, not on every refresh.
        boolean needChangeAdapter = vipRechargeView == null || !vipRechargeView.isSameProduct(rechargeAdapter);
        vipRechargeView = rechargeAdapter;
        // Called on every push, so this may be where the bottom bar stub is first inflated.
        getPayLayout().setVipContent(vipRechargeView);
        if (needChangeAdapter && vipRechargeView != null && vipRechargeView.buildRechargeVipBean() != null) {
            RechargeVIPBean buy = vipRechargeView.buildRechargeVipBean();
            String price = DecimalUtils.formatLongScaled(buy.getPrice(), 2);
            // 上报选中的的套餐信息
            ReportUtils.reportRechargeComboClick(screenName, buy.getTime_str(), String.format("%s元 %s%s", price, buy.getMiddle_tips(), buy.getMiddle_tips2()), getPayTypeDisplayName());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (vipAdapter != null) {
            // Forwards the presenter's loading flag to the header as its gift-received state.
            vipAdapter.setGiftReceived(loading);
        }
    }

    @Override
    public void hideContent() {
        if (vipAdapter != null) {
            vipAdapter.showFeedbackText();
        }
    }

    @Override
    public void setCashCoupon(CashCouponBean cashCoupon) {
        if (cashCoupons == null) {
            cashCoupons = new ArrayList<>();
        }
        cashCoupons.add(cashCoupon);
        if (vipAdapter != null) {
            vipAdapter.setCashCoupons(cashCoupons);
        }
        if (vipRechargeView != null) {
            vipRechargeView.setCurrentCouponBean(cashCoupon);
        }
    }

    @Override
    public void showEmpty() {
        if (vipRechargeView != null && vipRechargeView.buildRechargeVipBean() != null) {
            CashCouponBean coupon = vipRechargeView.getCurrentCouponBean();
            RechargeVIPBean rechargeVipBean = vipRechargeView.buildRechargeVipBean();
            String title;
            CharSequence description;
            if (coupon != null && coupon.isFirstCharge()) {
                title = getString(R.string.retain_dialog_first_charge_title);
                description = getString(R.string.retain_dialog_first_charge_des, DecimalUtils.formatLongScaled(coupon.sub_price, 2));
            } else if (coupon != null && coupon.isValidInSixDay()) {
                title = getString(R.string.retain_dialog_cash_coupon_tips);
                description = null;
            } else {
                title = getString(R.string.retain_dialog_vip_title);
                description = Html.fromHtml(getString(R.string.retain_dialog_des_vip, rechargeVipBean.getPricePerMonth(coupon), buildRetainDescription(rechargeVipBean)), null, new HtmlImageGetter(getApplicationContext(), null));
            }
            CommonRetainDialog dialog = new CommonRetainDialog(this, title, description, Html.fromHtml(buildRetainActionText(rechargeVipBean, coupon), null, new HtmlImageGetter(getApplicationContext(), null)), coupon, false);
            dialog.setActionListener(new CommonRetainDialog.ActionListener() {
                @Override
                public void onAction() {
                    doPay(1);
                }
            });
            dialog.show();
        }
    }

    /**
     * Months come from total time divided by 2,592,000, the seconds in 30 days, with truncation:
     * 7,776,000 gives 3, and anything under 30 days gives 0. The formatted strings are compared,
     * so equal prices after formatting choose the text without an original price.
     */
    private String buildRetainActionText(RechargeVIPBean recharge, CashCouponBean coupon) {
        int cost = recharge.getDiscountPrice(coupon);
        int month = (int) (recharge.getTotalTime() / (30 * 24 * 60 * 60));
        String formatCost = DecimalUtils.formatLongScaled(cost, 2);
        String formatOriginal = DecimalUtils.formatLongScaled(recharge.getOriginal_price(), 2);
        if (TextUtils.equals(formatOriginal, formatCost)) {
            return getString(R.string.retain_dialog_action_text1, recharge.isGoldVipType() ? getString(R.string.gold_vip) : getString(R.string.diamonds_vip), String.valueOf(month), formatCost);
        } else {
            return getString(R.string.retain_dialog_action_text, recharge.isGoldVipType() ? getString(R.string.gold_vip) : getString(R.string.diamonds_vip), String.valueOf(month), formatCost, formatOriginal);
        }
    }

    /**
     * Gift priority is reading tickets, then gold, then the default line; the gold branch tests
     * getGive_gold but displays getGiveGoldNum.
     */
    private CharSequence buildRetainDescription(RechargeVIPBean recharge) {
        if (recharge.getGive_common_reading_ticket_number() > 0) {
            return getString(R.string.retain_dialog_des_ticket, recharge.getGive_common_reading_ticket_number());
        } else if (recharge.getGive_gold() > 0) {
            return getString(R.string.retain_dialog_des_gold, recharge.getGiveGoldNum());
        } else {
            return getString(R.string.retain_dialog_des_default);
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showVipUpgrade(DataVipUpgrade dataVipUpgrade) {
        // Needs earlier recharge data with a non-empty upgrade description, and the dialog appears
        // only when the upgrade gave reading tickets.
        if (vipData != null && vipData.getVipUpgradeInfo() != null && !TextUtils.isEmpty(vipData.getVipUpgradeInfo().describe) && dataVipUpgrade != null) {
            if (dataVipUpgrade.give_common_reading_ticket_number > 0) {
                String tips = getString(R.string.msg_task_video_read_ticket, dataVipUpgrade.give_common_reading_ticket_number);
                String warmTips = vipData.getVipUpgradeInfo().describe;
                TaskUpDialog.showWithStyle(activity, warmTips, tips, 3);
            }
        }
    }

    /**
     * Coupons are re-pushed before the new data reaches the header, and the bar is recomputed
     * because the header layout may have changed.
     */
    @Override
    public void showRechargeData(DataRechargeVip dataRecharge, boolean isRefresh) {
        vipData = dataRecharge;
        refreshCashCouponList();
        if (vipAdapter != null) {
            vipAdapter.setRechargeData(dataRecharge);
        }
        updatePayLayoutVisibility(isListAtTop());
    }

    @Override
    public void showTips(String payType, String msg) {
        // Compared with the previous type, so a report fires only on a real switch; the first call
        // with the intent's type reports nothing.
        boolean needReport = !TextUtils.equals(this.payType, payType);
        if (needReport) {
            // 支付方式改变时上报一次
            ReportUtils.reportRechargeComboClick(screenName, msg, msg, getPayTypeDisplayName());
        }
        this.payType = payType;
    }

    @Override
    public void onRechargeCancel() {
        handleUpgradePayment();
    }

    /**
     * Reached through onRechargeCancel. If the user's diamonds cover the upgrade cost, pay type
     * "2" is charged with the upgrade id; otherwise a toast shows and RechargeActivity opens with
     * request code 1. Without upgrade data, nothing happens.
     */
    private void handleUpgradePayment() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(this, 6);
        } else if (vipData != null && vipData.isUpgrade() && vipData.getVipUpgradeInfo() != null) {
            ReportHelper.getInstance().report(ReportParams.create().screenName(screenName)
                    .title("宝石-立即升级")
                    .elementContent("宝石-立即升级")
                    .elementType("宝石升级")
                    .tname(Tname.recharge_page_button_click)
                    .build());
            if (UserManager.getInstance().getDiamonds() >= vipData.getVipUpgradeInfo().getDiamonds()) {
                presenter.startPay(activity, sourcePageInfo, "2", "", vipData.getVipUpgradeInfo().getVip_upgrade_id());
            } else {
                ToastHelper.getInstance().showToast(R.string.diamonds_not_enough);
                RechargeActivity.startActivityForResult(this, sourcePageInfo, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 123 only re-shows the cached coupons; REQUEST_RECHARGE resets to the header with
        // pay type "3". Other codes, including 1 from the upgrade path, only reach super.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            refreshCashCouponList();
        } else if (requestCode == REQUEST_RECHARGE && resultCode == RESULT_OK) {
            scrollToTopAndReload();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The transparent status bar is applied again once the window exists.
        setStatusBarTransparent();
    }

    @Override
    public void onBackPressed() {
        // While the flag is set, back shows the retain dialog and reports its view instead of
        // leaving; the toolbar back button and showError go through here as well.
        if (shouldRetainUser) {
            showRetainDialog();
            reportPopView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showError() {
        // Error handling goes through onBackPressed, so a retain dialog may appear instead of the
        // page closing.
        onBackPressed();
    }

    /**
     * A non-empty configured URL sends every startActivity overload to a web page instead of a
     * native page.
     */
    private static boolean openConfiguredWebPage(Context packageContext) {
        if (TextUtils.isEmpty(AppConstants.vipWebUrl)) {
            return false;
        }
        WebActivity.startActivity(packageContext, null, AppConstants.vipWebUrl);
        return true;
    }

    /**
     * The overloads below chain to the six-argument version with defaults: sourcePageInfo null,
     * chooseDiamondVip true, fixedPayType "" and checkUserVip true.
     */
    public static void startActivity(Context packageContext, boolean paySuccessFinish) {
        startActivity(packageContext, paySuccessFinish, true);
    }

    public static void startActivity(Context packageContext, boolean paySuccessFinish, boolean chooseDiamondVip) {
        startActivity(packageContext, paySuccessFinish, chooseDiamondVip, "");
    }

    public static void startActivity(Context packageContext, boolean paySuccessFinish, boolean chooseDiamondVip, String fixedPayType) {
        startActivity(packageContext, null, paySuccessFinish, chooseDiamondVip, fixedPayType);
    }

    public static void startActivity(Context context, SourcePageInfo sourcePageInfo, boolean paySuccessFinish, boolean chooseDiamondVip) {
        startActivity(context, sourcePageInfo, paySuccessFinish, chooseDiamondVip, "");
    }

    public static void startActivity(Context context, SourcePageInfo sourcePageInfo, boolean paySuccessFinish, boolean chooseDiamondVip, boolean checkUserVip) {
        startActivity(context, sourcePageInfo, paySuccessFinish, chooseDiamondVip, "", checkUserVip);
    }

    public static void startActivity(Context context, SourcePageInfo sourcePageInfo, boolean paySuccessFinish, boolean chooseDiamondVip, String fixedPayType) {
        startActivity(context, sourcePageInfo, paySuccessFinish, chooseDiamondVip, fixedPayType, true);
    }

    /**
     * After the web override, an A/B flag picks MyVipActivity or this page; both receive the same
     * extras.
     */
    public static void startActivity(Context packageContext, SourcePageInfo sourcePageInfo, boolean paySuccessFinish, boolean chooseDiamondVip, String fixedPayType, boolean checkUserVip) {
        if (openConfiguredWebPage(packageContext)) {
            return;
        }
        boolean isMyVip = ABTestManager.getInstance().getBean().isVipRechargeStyleB();
        Class<? extends Activity> cls = isMyVip ? MyVipActivity.class : RechargeVIPActivity.class;
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra("intent_pay_success_finish", paySuccessFinish);
        intent.putExtra("intent_choose_diamond_vip", chooseDiamondVip);
        intent.putExtra("intent_check_user_vip", checkUserVip);
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
        }
        // A SourcePageInfo passed by the caller is changed in place when its page name is empty,
        // taking the analytics SDK's last screen URL.
        if (TextUtils.isEmpty(sourcePageInfo.getSourcePageName())) {
            sourcePageInfo.setSourcePageName(SensorsDataAPI.sharedInstance().getLastScreenUrl());
        }
        intent.putExtra("intent_bean", sourcePageInfo);
        // An empty type is not sent, so the page falls back to the preference; a null type is sent
        // as a null extra, which parseIntentExtras treats as empty as well.
        if (!"".equals(fixedPayType)) {
            intent.putExtra("intent_pay_type", fixedPayType);
        }
        ComicUtils.startActivity(null, packageContext, intent);
    }

    @Override
    protected void onDestroy() {
        // Scroll listeners are removed before super so no callback touches views during teardown.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (mineVipAdapter != null) {
            mineVipAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRechargeSelected(int positionIndex) {
        // Header package clicks pay directly, with the header's position index used for reporting.
        doPay(positionIndex);
    }

    @Override
    public void onRechargeSuccess() {
        // Refreshes the bar's package content, inflating the stub if it is not yet shown.
        getPayLayout().setVipContent(vipRechargeView);
    }

    @Override
    public void setComicList(List<MulItem> items) {
        // mineVipAdapter is created in initRecyclerView, so this expects bindListeners to have
        // run.
        mineVipAdapter.replaceItems(items);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A non-initial reload; the spinner is closed after 1000 ms whether or not the data has
        // arrived, and finishRefresh may close it earlier.
        presenter.refreshAll(false);
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void setShouldRetainUser(boolean isNonVipOrExpired) {
        // Lets the presenter override the retain decision made from the A/B quota.
        shouldRetainUser = isNonVipOrExpired;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from payment screens.
        RechargeOrderListToast.showVipToast(this);
    }

    @Override
    public void setCashCouponList(List<CashCouponBean> cashCoupons) {
        // Replaces rather than merges, discarding coupons added through setCashCoupon.
        this.cashCoupons = cashCoupons;
        refreshCashCouponList();
    }

    @Override
    public VipTraceInfo getABExpUiInfo() {
        if (abExpUiInfo != null) {
            return abExpUiInfo;
        }
        // Page ids are fixed strings; positionId is the screen name and extraInfo is the source
        // page name as it stands at the first call.
        VipTraceInfo vipTraceInfo = new VipTraceInfo("my_vip_page", "我的VIP页");
        vipTraceInfo.pageName = "info_2_my_vip_page";
        vipTraceInfo.positionId = getScreenName();
        vipTraceInfo.extraInfo = sourcePageName;
        abExpUiInfo = vipTraceInfo;
        return abExpUiInfo;
    }

    @Override
    public void setUserTips(XnOpOposInfo info) {
        if (vipAdapter != null) {
            // Forwarded to the header, which reports the promotion's exposure.
            vipAdapter.reportPromotionExposure(info);
        }
    }

    @Override
    public void setPendantAndStyleData(List<DefaultMulItem> itemList) {
        // Pendant and danmu-style entries are shown as footers after the comic items.
        mineVipAdapter.setFooters(itemList);
    }
}
