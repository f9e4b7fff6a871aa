/*
 * Runs the VIP recharge page: it reads the launch extras, builds a list whose header item shows
 * the plans, and lets a presenter load data and push it back through the view callbacks (plan
 * data, coupons, operation tips, comic items, the selected plan adapter). Field state is shared by
 * these paths: payType, rechargeAdapter and cashCouponList are read when a purchase starts. A
 * purchase runs startRechargeFlow, then presenter.startRecharge. Diamond upgrades run
 * startVipUpgrade, then presenter.openPay. On back press, an A/B-tested daily check can hold the
 * user with a retain dialog before the page closes.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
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
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.adapter.MineVipAdapter;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipPageTopItem;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.CommonRetainDialog;
import com.welbeno.welsara.mine.vip.component.VipRetainDialog;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.order.RechargeOrderListToast;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.Utils.HtmlImageGetter;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import refresh.listener.OnRefreshListener;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import utils.DateUtils2;
import welsara.trace_event.bean.ExpUiInfoProvider;

public class RechargeVIPBActivity extends BaseMvpSwipeBackActivity<VipPageView, RechargeVIPBPresenter>
        implements OnRefreshListener, VipPageView, VipRechargeCallback,
        ExpUiInfoProvider<VipTraceInfo> {

    /**
     * Handled in onActivityResult: this code with RESULT_OK moves the list to the top and switches
     * the pay type. The literal 123 there is a separate request that only re-pushes coupons.
     */
    public static final int REQUEST_CODE_VIP_RECHARGE = 777;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tool_bar_line)
    View mToolBarLine;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    private boolean paySuccessFinish;// 支付成功是否关闭页面
    private boolean chooseDiamondVip;// 是否默认选中钻石vip
    /**
     * Payment method code. parseIntent takes it from the intent or from the "pay_type" preference
     * (default "9"). showTips overwrites it and scrollToTopAndRefresh forces "3". startRecharge
     * sends whatever value is current.
     */
    private String payType;//支付方式
    private SourcePageInfo sourcePageInfo;
    private VipPageTopItem vipPageTopItem;
    /**
     * The adapter for the currently selected plan, replaced only through setRechargeAdapter. It
     * stays null until the presenter supplies one, so every purchase, report and retain path
     * null-checks it and its built bean.
     */
    private RechargeVipCouponAdapter rechargeAdapter;
    private MineVipAdapter mineVipAdapter;
    private DataRechargeVip dataRechargeVip;
    /**
     * Replaced wholesale by setCashCouponList and appended to by setCashCoupon. It can still be
     * null when updateCashCoupons forwards it to the header item.
     */
    private List<CashCouponBean> cashCouponList;
    /**
     * While true, back press shows the retain dialog instead of leaving. It is set by
     * checkRetainPopup or the presenter and cleared by the dialog's negative button.
     */
    private boolean shouldRetainUser;
    private String screenName = "RechargeVIPB";
    /**
     * Built lazily by getABExpUiInfo and then reused, so its extraInfo keeps whatever
     * sourcePageName held on the first call.
     */
    private VipTraceInfo abExpUiInfo;
    private String sourcePageName = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        // Scroll distance in pixels (20dp) beyond which the bars turn opaque. Above that, every
        // scroll event repaints them white; at or below it they stay transparent over the header.
        int alphaHeight = ScreenUtils.dp2px(20.0f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                View topView = recyclerView.getChildAt(0);
                if (topView != null) {
                    recyclerView.getChildViewHolder(topView).getAdapterPosition();
                }
                // computeVerticalScrollOffset is the total distance scrolled from the top. So an
                // offset of 0 (list at rest) gives transparent bars, and anything from 20dp onward
                // gives white bars with a divider line.
                if (computeVerticalScrollOffset < alphaHeight) {
                    //透明
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    mToolBarLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    StatusBarUtils.setStatusBarFlags(activity, true, false);
                } else {
                    //非透明
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    mToolBarLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLine));
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    StatusBarUtils.setStatusBarFlags(activity, true, true);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_recharse_vip_b);
        ButterKnife.bind(this);
        initToolBar();
        parseIntent();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        initAdapters();
        presenter.setPageInfo(getABExpUiInfo());
        presenter.refreshData(true);
    }

    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (mineVipAdapter != null) {
            mineVipAdapter.release();
        }
        super.onDestroy();
    }

    private void setupStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    private void initToolBar() {
        // Posted so it runs after layout, when toolBar.getMeasuredHeight() is known. The divider
        // is placed below the status bar plus the toolbar, e.g. 24px + 56px gives a top margin of
        // 80px. The null check skips the work if the view is gone by then.
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                if (toolBar == null) {
                    return;
                }
                int statusBarHeight = getStatusBarHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                toolBar.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) mToolBarLine.getLayoutParams();
                lineLayoutParams.setMargins(0, statusBarHeight + toolBar.getMeasuredHeight(), 0, 0);
                mToolBarLine.setLayoutParams(lineLayoutParams);
            }
        });
        // The status bar spacer view is sized synchronously to the real status bar height so the
        // content starts under a transparent strip.
        int statusBarHeight = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
        toolBar.setNavigationIcon(R.mipmap.svg_back2);
        toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        toolBar.setTextCenter(R.string.mine_recharge_vip);
        toolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                onBackPressed();
            }
        });
    }

    private void initAdapters() {
        vipPageTopItem = new VipPageTopItem();
        vipPageTopItem.setPresenter(getABExpUiInfo());
        vipPageTopItem.initPayType(payType);
        vipPageTopItem.setPageSource(screenName);
        vipPageTopItem.setVipCallback(this);
        // initAdapters reads payType, and getABExpUiInfo reads sourcePageName. Both are filled by
        // parseIntent, so the page info only carries the launch source if parsing ran first.
        mineVipAdapter = new MineVipAdapter(this);
        mineVipAdapter.setSourceName(screenName);
        mineVipAdapter.addHeader(vipPageTopItem);
        // A six-span grid. Each item's own span and its MulItem margins, from the decoration
        // below, decide how many appear per row.
        recyclerView.setLayoutManager(new GridLayoutManagerFix(this, 6));
        recyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new com.cytatro.adapter.mul.RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                // Offsets come from each MulItem's left, right and bottom values, with top always
                // 0. Non-MulItem entries and positions past the adapter's count get an all-zero
                // rect.
                if (mineVipAdapter != null && position < mineVipAdapter.getItemCount()) {
                    Object item = mineVipAdapter.getItem(position);
                    Rect rect = new Rect(0, 0, 0, 0);
                    if (item instanceof MulItem) {
                        MulItem mulItem = (MulItem) item;
                        rect = new Rect(mulItem.getLeft(), 0, mulItem.getRight(), mulItem.getBottom());
                    }
                    return rect;
                }
                return new Rect(0, 0, 0, 0);
            }
        }));
        recyclerView.setAdapter(mineVipAdapter);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            paySuccessFinish = intent.getBooleanExtra("intent_pay_success_finish", false);
            // Defaults to true when the extra is absent. The startActivity overloads also pass
            // true unless told otherwise.
            chooseDiamondVip = intent.getBooleanExtra("intent_choose_diamond_vip", true);
            if (intent.hasExtra("intent_pay_type")) {
                payType = intent.getStringExtra("intent_pay_type");
            }
            // This catches both a missing extra and an empty string. Launching with payType ""
            // omits the extra, so the stored preference (default "9") is used.
            if (TextUtils.isEmpty(payType)) {
                payType = PreferenceUtils.getString("pay_type", "9", this);
            }
            // Only a SourcePageInfo instance is accepted. Otherwise sourcePageInfo stays null,
            // sourcePageName stays "", and later calls pass that null to the presenter and
            // reports.
            if (intent.hasExtra("intent_bean") && intent.getSerializableExtra("intent_bean") instanceof SourcePageInfo) {
                sourcePageInfo = (SourcePageInfo) intent.getSerializableExtra("intent_bean");
                if (sourcePageInfo != null) {
                    sourcePageName = sourcePageInfo.getSourcePageName();
                }
            }
        }
        checkRetainPopup();
    }

    private void checkRetainPopup() {
        if (ABTestManager.getInstance().getBean().ab_map.isConfigRetain()) {
            // "ENTER_VIP_PAGE_DAY" holds the time the retain dialog was last armed, not the time
            // of every visit, because it is only written when the popup is allowed.
            long lastReaderTime = PreferenceUtils.getLong("ENTER_VIP_PAGE_DAY", 0L, activity);
            int dayCount = 0;
            // The count only carries over within the same calendar day. If it was armed twice
            // today, dayCount is 2. On a new day, or the first time ever (stored 0L), dayCount is
            // 0.
            if (DateUtils2.isSameDay(lastReaderTime, System.currentTimeMillis())) {
                dayCount = PreferenceUtils.getInt("ENTER_VIP_PAGE_COUNT", 0, activity);
            }
            // Seconds since the last arming. With the default 0L this is roughly the current epoch
            // time in seconds, which makes the first check look like a very long gap.
            long inTime = (System.currentTimeMillis() - lastReaderTime) / 1000;
            if (ABTestManager.getInstance().getBean().shoundPopUpDialog(dayCount, inTime)) {
                shouldRetainUser = true;
                // Arming stores the current time and increments the daily count. So the next
                // same-day check passes dayCount + 1, and a new day restarts the count, storing 1
                // after the first arming.
                PreferenceUtils.putLong("ENTER_VIP_PAGE_DAY", System.currentTimeMillis(), activity);
                PreferenceUtils.putInt("ENTER_VIP_PAGE_COUNT", dayCount + 1, activity);
            }
        }
    }

    /**
     * 配置了会员页网址时改为打开网页
     */
    private static boolean openCachedUrlIfSet(Context context) {
        // When a VIP page URL is configured, every startActivity overload opens that web page and
        // returns early. The extras (pay flags, pay type, source) are then dropped.
        if (!TextUtils.isEmpty(AppConstants.vipRechargeUrl)) {
            WebActivity.startActivity(context, null, AppConstants.vipRechargeUrl);
            return true;
        }
        return false;
    }

    public static void startActivity(Context context) {
        // Each overload fills in defaults and delegates down the chain: paySuccessFinish false,
        // chooseDiamondVip true, payType "" and a null source bean. All of them reach the last
        // overload.
        startActivity(context, false);
    }

    public static void startActivity(Context context, boolean paySuccessFinish) {
        startActivity(context, paySuccessFinish, true);
    }

    public static void startActivity(Context context, boolean paySuccessFinish, boolean chooseDiamondVip) {
        startActivity(context, paySuccessFinish, chooseDiamondVip, "");
    }

    public static void startActivity(Context context, boolean paySuccessFinish, boolean chooseDiamondVip, String payType) {
        startActivity(context, null, paySuccessFinish, chooseDiamondVip, payType);
    }

    public static void startActivity(Context context, SourcePageInfo sourceBean,
                                     boolean paySuccessFinish, boolean chooseDiamondVip) {
        startActivity(context, sourceBean, paySuccessFinish, chooseDiamondVip, "");
    }

    public static void startActivity(Context context, SourcePageInfo sourceBean,
                                     boolean paySuccessFinish, boolean chooseDiamondVip, String payType) {
        if (openCachedUrlIfSet(context)) {
            return;
        }
        Intent intent = new Intent(context, RechargeVIPBActivity.class);
        intent.putExtra("intent_pay_success_finish", paySuccessFinish);
        intent.putExtra("intent_choose_diamond_vip", chooseDiamondVip);
        // A caller-supplied bean is modified in place when its page name is empty. A null bean is
        // replaced with a fresh one, so the activity always receives a source extra.
        if (sourceBean == null) {
            sourceBean = new SourcePageInfo();
        }
        if (TextUtils.isEmpty(sourceBean.getSourcePageName())) {
            // With no explicit source name, the analytics SDK's last recorded screen URL is used
            // as the source page name.
            sourceBean.setSourcePageName(SensorsDataAPI.sharedInstance().getLastScreenUrl());
        }
        intent.putExtra("intent_bean", sourceBean);
        // An empty string means "use the stored preference". Only a non-empty value, or null, is
        // put as an extra, and a null extra also falls back to the preference in parseIntent.
        if (!"".equals(payType)) {
            intent.putExtra("intent_pay_type", payType);
        }
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public boolean isRefreshing() {
        return paySuccessFinish;
    }

    @Override
    protected boolean isNeedScrollFinishPage() {
        return true;
    }

    @Override
    protected Class<RechargeVIPBPresenter> getPresenterClass() {
        return RechargeVIPBPresenter.class;
    }

    /**
     * 返回自己
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * 获取来源页bean
     */
    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

    /**
     * 获取会员充值回调接口
     */
    @Override
    public RechargeVipCouponAdapter getVipRechargeView() {
        return rechargeAdapter;
    }

    @Override
    public void onRechargeSuccess() {
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Forwards the presenter's loading state to the header item's gift flag. It does nothing
        // until initAdapters has created the header.
        if (vipPageTopItem != null) {
            vipPageTopItem.setReceiveGiftFlag(isLoading);
        }
    }

    @Override
    public void hideContent() {
        if (vipPageTopItem != null) {
            // The presenter's hide request is turned into the header item's feedback view rather
            // than hiding the list.
            vipPageTopItem.showFeedback();
        }
    }

    /**
     * 添加代金券并设为当前选中的代金券
     *
     * @param cashCoupon 代金券
     */
    @Override
    public void setCashCoupon(CashCouponBean cashCoupon) {
        // Appends without checking for duplicates, so passing the same coupon twice lists it
        // twice. The new coupon also becomes the selected coupon in the current plan adapter, if
        // one exists.
        if (cashCouponList == null) {
            cashCouponList = new ArrayList<>();
        }
        cashCouponList.add(cashCoupon);
        if (vipPageTopItem != null) {
            vipPageTopItem.setCashCoupons(cashCouponList);
        }

        if (rechargeAdapter != null) {
            rechargeAdapter.setCurrentCouponBean(cashCoupon);
        }
    }

    /**
     * 展示充值挽留弹窗
     */
    @Override
    public void showEmpty() {
        // Builds the retain dialog from the selected plan and coupon, and does nothing without a
        // plan bean. The branch order sets priority: a first-charge coupon wins over a coupon
        // valid within six days, which wins over the generic VIP pitch.
        if (rechargeAdapter != null && rechargeAdapter.buildRechargeVipBean() != null) {
            CashCouponBean couponBean = rechargeAdapter.getCurrentCouponBean();
            RechargeVIPBean rechargeVipBean = rechargeAdapter.buildRechargeVipBean();
            final String title;
            CharSequence content;
            if (couponBean != null && couponBean.isFirstCharge()) {
                title = getString(R.string.retain_dialog_first_charge_title);
                // The first-charge text shows the coupon's sub_price formatted with a scale of 2.
                content = getString(R.string.retain_dialog_first_charge_des,
                        DecimalUtils.formatLongScaled(couponBean.sub_price, 2));
            } else if (couponBean != null && couponBean.isValidInSixDay()) {
                title = getString(R.string.retain_dialog_cash_coupon_tips);
                content = null;
            } else {
                title = getString(R.string.retain_dialog_vip_title);
                // The monthly price is computed by the bean from the selected coupon, which may be
                // null. The HTML text also embeds the gift description from
                // buildRetainDescription.
                String price = rechargeVipBean.getPricePerMonth(couponBean);
                content = Html.fromHtml(getString(R.string.retain_dialog_des_vip, price,
                        buildRetainDescription(rechargeVipBean)), null, new HtmlImageGetter(getApplicationContext(), null));
            }
            // The action label is parsed as HTML with an image getter, so the string resource can
            // carry inline images and markup.
            Spanned actionText = Html.fromHtml(buildRetainActionText(rechargeVipBean, couponBean), null, new HtmlImageGetter(getApplicationContext(), null));
            CommonRetainDialog dialog = new CommonRetainDialog(this, title, content, actionText, couponBean,
                    false);
            dialog.setActionListener(new CommonRetainDialog.ActionListener() {
                @Override
                public void onAction() {
                    // Accepting the offer starts the normal purchase flow, with click type 1 in
                    // the recharge report.
                    startRechargeFlow(1);
                }
            });
            dialog.show();
        }
    }

    /**
     * 刷新完成
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 显示会员升级弹窗
     */
    @Override
    public void showVipUpgrade(DataVipUpgrade upgrade) {
        // Nothing is shown unless the loaded plan data carries upgrade info with a non-empty
        // description. A dialog appears only when the upgrade grants at least one reading ticket.
        if (dataRechargeVip == null || dataRechargeVip.getVipUpgradeInfo() == null
                || TextUtils.isEmpty(dataRechargeVip.getVipUpgradeInfo().describe)) {
            return;
        }
        if (upgrade != null && upgrade.give_common_reading_ticket_number > 0) {
            String upGradeMsg = getString(R.string.msg_task_video_read_ticket,
                    upgrade.give_common_reading_ticket_number);
            // The dialog shows the plan's upgrade description with the ticket-count message, using
            // style 3.
            TaskUpDialog.showWithStyle(activity, dataRechargeVip.getVipUpgradeInfo().describe, upGradeMsg,
                    3);
        }
    }

    @Override
    public void showRechargeData(DataRechargeVip dataRechargeVip, boolean isDataChange) {
        // The data is stored before the header is updated, because startVipUpgrade and
        // showVipUpgrade later read this field. Coupons are re-pushed too, so the header's coupon
        // view follows the new data.
        this.dataRechargeVip = dataRechargeVip;
        updateCashCoupons();
        if (vipPageTopItem != null) {
            vipPageTopItem.setDataRechargeVip(dataRechargeVip);
        }
    }

    @Override
    public void showTips(String payType, String tips) {
        // The combo-click report fires only when the pay type actually changes. Repeating the
        // current type stores it again silently.
        if (!TextUtils.equals(this.payType, payType)) {
            ReportUtils.reportRechargeComboClick(getScreenName(), tips, tips, buildRechargeButtonText());
        }
        this.payType = payType;
    }

    @Override
    public VipTraceInfo getABExpUiInfo() {
        // Created on first use with fixed page identifiers. The screen name goes in positionId and
        // the launch source in extraInfo.
        if (abExpUiInfo == null) {
            abExpUiInfo = new VipTraceInfo("open_vip_page", "开通VIP页");
            abExpUiInfo.pageName = "info_2_open_vip_page";
            abExpUiInfo.positionId = getScreenName();
            abExpUiInfo.extraInfo = sourcePageName;
        }
        return abExpUiInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a non-OK result, is ignored here after the base class has handled
        // it.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            updateCashCoupons();
        } else if (requestCode == REQUEST_CODE_VIP_RECHARGE && resultCode == RESULT_OK) {
            scrollToTopAndRefresh();
        }
    }

    private void scrollToTopAndRefresh() {
        if (recyclerView == null || vipPageTopItem == null) {
            return;
        }
        // After a successful VIP recharge result, pay type "3" is forced and pushed to the header
        // item with the flag true, and the list is moved back to the top.
        payType = "3";
        recyclerView.scrollToPosition(0);
        vipPageTopItem.setPayType(payType, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupStatusBar();
    }

    @Override
    public void onBackPressed() {
        // While retention is armed, back press is consumed: the dialog and its exposure report
        // replace leaving. The presenter's showError also goes through here, so an error can show
        // the dialog instead of closing.
        if (shouldRetainUser) {
            showRetainDialog();
            reportRetainExposure();
        } else {
            super.onBackPressed();
        }
    }

    private void updateCashCoupons() {
        if (vipPageTopItem != null) {
            vipPageTopItem.setCashCoupons(cashCouponList);
        }
    }

    /**
     * 挽留弹窗：放弃则关闭页面，留下则继续支付
     */
    private void showRetainDialog() {
        // shouldShowRetain and isTopItemReady are evaluated once, when the dialog is built.
        VipRetainDialog retainDialog = new VipRetainDialog(activity, shouldShowRetain(), isTopItemReady());
        retainDialog.setListener(new VipRetainDialog.RetainActionListener() {
            @Override
            public void onNegativeClick() {
                // The flag is cleared before calling onBackPressed again so the second call really
                // leaves, instead of reopening this dialog.
                shouldRetainUser = false;
                onBackPressed();
                reportRetainClick(getString(R.string.edit_anyway));
            }

            @Override
            public void onPositiveClick() {
                // Staying only records the click. shouldRetainUser remains true, so the next back
                // press shows the dialog again.
                reportRetainClick(getString(R.string.stay_to_pay));
            }
        });
        retainDialog.show();
    }

    private boolean shouldShowRetain() {
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            // A missing user counts as retainable.
            return true;
        }
        // True for non-VIPs, for diamond VIPs whose goldVipTime is already past while the header
        // shows the gold card, and for gold VIPs while it does not. For example, a gold VIP
        // viewing the gold card gets false.
        return
                !user.checkUserVip()
                        || (user.isDiamondsVip()
                        && user.goldVipTime < System.currentTimeMillis()
                        && isTopItemReady())
                        || (user.isGoldVip() && !isTopItemReady());
    }

    private void reportRetainClick(String label) {
        ReportHelper.getInstance().report(com.welbeno.welsara.icartoon.utils.report.ReportParams.obtainBuilder()
                .eventName(Tname.pop_view_click)
                .elementName("VIP页面阻隔弹窗")
                .screenName(screenName)
                .content(label)
                .build());
    }

    private void reportRetainExposure() {
        ReportHelper.getInstance().report(com.welbeno.welsara.icartoon.utils.report.ReportParams.obtainBuilder()
                .eventName(Tname.pop_view_pv)
                .elementName("VIP页面阻隔弹窗")
                .screenName(screenName)
                .build());
    }

    private boolean isTopItemReady() {
        return vipPageTopItem != null && vipPageTopItem.isGoldVipCard();
    }

    private String buildRechargeButtonText() {
        // Gives the gold label only when a plan bean exists and is of gold type. With no adapter
        // or bean it falls back to the diamonds label.
        return ResourceUtils.getString(
                rechargeAdapter == null
                        || rechargeAdapter.buildRechargeVipBean() == null
                        || !rechargeAdapter.buildRechargeVipBean().isGoldVipType()
                        ? R.string.vip_recharge_diamonds :
                        R.string.vip_recharge_gold
        );
    }

    private String buildRetainActionText(RechargeVIPBean bean, CashCouponBean couponBean) {
        int finalPrice = bean.getDiscountPrice(couponBean);
        // Divides getTotalTime by the seconds in a 30-day month, truncating. For example, 7776000
        // gives 3, 3888000 (45 days) gives 1, and anything under 30 days gives 0.
        int months = (int) (bean.getTotalTime() / (3600 * 24 * 30));
        String price = DecimalUtils.formatLongScaled(finalPrice, 2);
        String originalPrice = DecimalUtils.formatLongScaled(bean.getOriginal_price(), 2);
        // Equality is checked on the formatted strings. If the discounted and original prices
        // format the same, the shorter text without the original price is used.
        boolean isSamePrice = TextUtils.equals(originalPrice, price);
        return isSamePrice ?
                getString(R.string.retain_dialog_action_text1,
                        bean.isGoldVipType() ? getString(R.string.gold_vip) : getString(R.string.diamonds_vip),
                        String.valueOf(months),
                        price) :
                getString(R.string.retain_dialog_action_text,
                        bean.isGoldVipType() ? getString(R.string.gold_vip) : getString(R.string.diamonds_vip),
                        String.valueOf(months),
                        price,
                        originalPrice);
    }

    private CharSequence buildRetainDescription(RechargeVIPBean bean) {
        // Gift text priority: reading tickets first, then bonus gold (shown as getGiveGoldNum),
        // otherwise the default description.
        if (bean.getGive_common_reading_ticket_number() > 0) {
            return getString(R.string.retain_dialog_des_ticket,
                    Integer.valueOf(bean.getGive_common_reading_ticket_number()));
        }
        if (bean.getGive_gold() > 0) {
            return getString(R.string.retain_dialog_des_gold, Integer.valueOf(bean.getGiveGoldNum()));
        }
        return getString(R.string.retain_dialog_des_default);
    }

    @Override
    public void setRechargeAdapter(RechargeVipCouponAdapter couponAdapter) {
        // isSameProduct is computed against the previous adapter before it is replaced. The first
        // adapter (previous null) always counts as a new product.
        boolean isSameProduct = rechargeAdapter != null && rechargeAdapter.isSameProduct(couponAdapter);
        rechargeAdapter = couponAdapter;
        // A new selection is reported with the plan's duration and a "price元 tips" label. For
        // example, a price formatted as 30.00 with tips "A" and "B" gives "30.00元 AB".
        if (!isSameProduct && rechargeAdapter != null && rechargeAdapter.buildRechargeVipBean() != null) {
            RechargeVIPBean vipBean = rechargeAdapter.buildRechargeVipBean();
            String price = DecimalUtils.formatLongScaled(vipBean.getPrice(), 2);
            ReportUtils.reportRechargeComboClick(getScreenName(), vipBean.getTime_str(),
                    String.format("%s元 %s%s", price, vipBean.getMiddle_tips(), vipBean.getMiddle_tips2()),
                    buildRechargeButtonText());
        }
    }

    @Override
    public void onRechargeSelected(int clickType) {
        startRechargeFlow(clickType);
    }

    @Override
    public void onRechargeCancel() {
        startVipUpgrade();
    }

    /**
     * 用钻石升级会员，钻石不足时跳转充值
     */
    private void startVipUpgrade() {
        // A logged-out user gets the login dialog (argument 6) and nothing else happens.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(this, 6);
            return;
        }
        // The upgrade runs only when the loaded data marks an upgrade and carries its info. The
        // button-click report is sent before the balance check, so it fires whether or not the
        // balance suffices.
        if (dataRechargeVip != null && dataRechargeVip.isUpgrade() && dataRechargeVip.getVipUpgradeInfo() != null) {
            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .screenName(screenName)
                    .elementName("宝石-立即升级")
                    .content("宝石-立即升级")
                    .moduleName("宝石升级")
                    .eventName(Tname.recharge_page_button_click)
                    .build());
            // With enough diamonds, payment opens with mode "2" and the upgrade id. Otherwise a
            // toast is shown and the diamond recharge page opens with request code 1.
            if (UserManager.getInstance().getDiamonds() >= dataRechargeVip.getVipUpgradeInfo().getDiamonds()) {
                presenter.openPay(activity, sourcePageInfo, "2", "",
                        dataRechargeVip.getVipUpgradeInfo().getVip_upgrade_id());
            } else {
                ToastHelper.getInstance().show(R.string.diamonds_not_enough);
                RechargeActivity.startActivityForResult(this, sourcePageInfo, 1);
            }
        }
    }

    public void startRechargeFlow(int clickType) {
        // The login check comes first, so no report is sent for logged-out taps.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(RechargeVIPBActivity.this, 6);
            return;
        }
        if (rechargeAdapter != null && rechargeAdapter.buildRechargeVipBean() != null) {
            RechargeVIPBean rechargeVipBean = rechargeAdapter.buildRechargeVipBean();
            // The presenter receives the current payType, which may have been changed by showTips
            // or by a returning VIP recharge result.
            presenter.startRecharge(payType, rechargeVipBean, getSourcePageInfo());
            // The button label reported depends on whether the user already holds a valid VIP:
            // renew versus open.
            ReportUtils.reportRechargeButtonClick(getScreenName(), UserManager.getInstance().isValidVip() ? "立即续费" : "立即开通");
            ReaderReportHelper.reportVipRechargeClick(getScreenName(), clickType, rechargeAdapter, getSourcePageInfo());
        } else {
            ToastHelper.getInstance().show(R.string.pay_empty_item_tips);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // false distinguishes a pull-to-refresh from the initial load in bindListeners, which
        // passes true.
        presenter.refreshData(false);
        // The pull indicator is closed after a fixed 1000 ms delay, whether or not the data has
        // arrived by then.
        refreshlayout.finishRefresh(1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RechargeOrderListToast.showVipToast(this);
    }

    @Override
    public void setCashCouponList(List<CashCouponBean> cashCouponList) {
        // Replaces any coupons collected through setCashCoupon, then pushes the new list, which
        // may be null, to the header.
        this.cashCouponList = cashCouponList;
        updateCashCoupons();
    }

    @Override
    public void setUserTips(XnOpOposInfo userTips) {
        if (vipPageTopItem != null) {
            vipPageTopItem.setOperationInfo(userTips);
        }
    }

    @Override
    public void setOperationTips(List<XnOpOposInfo> recommendComic, List<XnOpOposInfo> recommendTopic) {
        if (vipPageTopItem != null) vipPageTopItem.setOperationList(recommendComic, recommendTopic);
    }

    /**
     * 追加列表数据
     *
     * @param adapterList
     */
    @Override
    public void setComicList(List<MulItem> adapterList) {
        // mineVipAdapter is created in initAdapters, so this must not be called before
        // bindListeners has run. Items go before any footers, after the header and earlier items.
        mineVipAdapter.addItemsBeforeFooters(adapterList);
    }

    @Override
    public void setShouldRetainUser(boolean onNext) {
        // Lets the presenter turn retention on or off, overriding the result of checkRetainPopup.
        shouldRetainUser = onNext;
    }

    @Override
    public void showError() {
        // The error path reuses back-press handling, so if retention is armed the retain dialog
        // appears instead of the page closing.
        onBackPressed();
    }
}
