/*
 * Shows the VIP purchase page: a header with plan choices and cash coupons, a list of items filled
 * in by the presenter, a bottom pay bar, and a toolbar that changes look as the list scrolls. The
 * start methods either open the configured VIP web page or launch this screen with flags that
 * initView reads. initData builds the adapter and asks RechargeVIPPresenterNew for data, which
 * comes back through the RechargeVIPView callbacks (showRechargeData, setItems, appendItems,
 * setVipPayItem, showCashCoupons). Header actions come back through RechargeVIPListener into
 * startPay and upgradeWithDiamonds. Pressing back can be held by a retain dialog whose display is
 * governed by an A/B rule and a per-day counter in shared preferences.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.lifecycle.ActivityResumeHelper;
import com.welbeno.welsara.lifecycle.AppResumeHelper;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.vip.adapter.CashCouponItem;
import com.welbeno.welsara.mine.vip.adapter.ComicItem;
import com.welbeno.welsara.mine.vip.adapter.CouponInfo;
import com.welbeno.welsara.mine.vip.adapter.MineVipAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipBannerItem;
import com.welbeno.welsara.mine.vip.adapter.VipDividerItem;
import com.welbeno.welsara.mine.vip.adapter.VipHeaderItem;
import com.welbeno.welsara.mine.vip.adapter.WebBannerItem;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.CommonRetainDialog;
import com.welbeno.welsara.mine.vip.component.PayLayoutView;
import com.welbeno.welsara.mine.vip.component.RechargeSuccessGuidDialog;
import com.welbeno.welsara.mine.vip.component.VipRetainDialog;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welsara.business.PageIdConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.OnItemClickListener;
import com.cytatro.utils.NumberUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.html.HtmlTagHandler;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.config.ApiEndpoint;
import com.welbeno.welsara.icartoon.helper.PhoneHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.utils.SharedPrefUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportEventBuilder;
import com.welbeno.welsara.icartoon.utils.report.ReportEventType;
import com.welbeno.welsara.icartoon.utils.report.ReportManager;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import java.util.ArrayList;
import java.util.List;

public class RechargeVIPActivityNew extends BaseMvpSwipeBackActivity<RechargeVIPView, RechargeVIPPresenterNew>
        implements RechargeVIPListener, RechargeVIPView, OnRefreshListener {

    /**
     * Intent extra keys shared by start and readIntentExtras; a value written under one name must
     * be read under the same name or it falls back to its default.
     */
    private static final String PAY_SUCCESS_FINISH_KEY = "intent_key_pay_success_finish";
    private static final String REQUEST_UPGRADE_KEY = "intent_key_request_upgrade";
    private static final String REQUEST_CHOOSE_DIAMOND_KEY = "intent_key_request_choose_diamond";
    /**
     * Read from the intent in readIntentExtras; turns into the header's select type, 1 when true
     * and 0 otherwise.
     */
    private boolean requestUpgrade;
    /**
     * Exposed to the presenter through isPaySuccessFinished.
     */
    private boolean paySuccessFinish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.payBottomLayout)
    PayLayoutView payBottomLayout;
    @BindView(R.id.tool_bar_line)
    View mToolBarLine;
    /**
     * The list header. It is created in setupRecyclerView, so it stays null until initData has
     * run, and every use checks it for null.
     */
    private MineVipAdapter adapter;
    private VipHeaderItem vipHeader;
    /**
     * Anchor row: setItems always adds it near the end of the list, and appendItems inserts new
     * rows right after it.
     */
    private CashCouponItem cashCouponItem;
    private DataRechargeVip rechargeData;
    /**
     * Coupons gathered from showCashCoupons or addCashCoupon and pushed to the header by
     * updateCashCoupons.
     */
    private List<CashCouponBean> cashCoupons;
    /**
     * The currently chosen plan with its coupon; startPay, the bottom bar and the common retain
     * dialog all read it, and it stays null until the presenter calls setVipPayItem.
     */
    private CouponInfo vipPayItem;
    /**
     * Given by the presenter through setPageId and passed back to presenter.pay.
     */
    private String pageId;
    /**
     * When true, back press shows the retain dialog instead of leaving; set by checkRetainDialog
     * or setShowRetain, and cleared when the user picks leave.
     */
    private boolean showRetainDialog;
    /**
     * Screen URL recorded by the analytics SDK when the page was started; reported as the referrer
     * on pay clicks.
     */
    private String pageSource;

    public static void start(Context context) {
        start(context, false, false, false);
    }

    public static void start(Context context, boolean paySuccessFinish) {
        start(context, paySuccessFinish, false, false);
    }

    public static void start(Context context, boolean paySuccessFinish, boolean requestUpgrade) {
        start(context, paySuccessFinish, requestUpgrade, false);
    }

    /**
     * Every shorter overload ends here with its missing flags set to false. When a VIP web URL is
     * configured, the web page opens and no intent for this activity is built.
     */
    public static void start(Context context, boolean paySuccessFinish, boolean requestUpgrade, boolean requestChooseDiamond) {
        if (openRedirectUrl(context)) {
            return;
        }
        Intent intent = new Intent(context, RechargeVIPActivityNew.class);
        intent.putExtra(PAY_SUCCESS_FINISH_KEY, paySuccessFinish);
        intent.putExtra(REQUEST_UPGRADE_KEY, requestUpgrade);
        intent.putExtra(REQUEST_CHOOSE_DIAMOND_KEY, requestChooseDiamond);
        // Stores the last screen seen by the analytics SDK, so the referrer on pay clicks names
        // the page the user came from.
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());
        AppUtils.startActivity(null, context, intent);
    }

    @Override
    protected Class<RechargeVIPPresenterNew> getPresenterClass() {
        return RechargeVIPPresenterNew.class;
    }

    /**
     * Returns true only when ApiEndpoint.vipWebUrl is non-empty, after it has already opened that
     * URL in WebActivity.
     */
    private static boolean openRedirectUrl(Context context) {
        if (!TextUtils.isEmpty(ApiEndpoint.vipWebUrl)) {
            WebActivity.start(context, null, ApiEndpoint.vipWebUrl);
            return true;
        }
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBarStyle();
    }

    /**
     * 设置状态栏文字图片样式
     */
    private void setStatusBarStyle() {
        StatusBarUtils.setStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarMode(this, true, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_recharse_vip);
        ButterKnife.bind(this);

        setupToolBar();
        readIntentExtras();

        // The header is created later in setupRecyclerView from initData, so this branch runs only
        // if vipHeader already exists at this point.
        if (vipHeader != null) {
            vipHeader.setSelectType(requestUpgrade ? 1 : 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityResumeHelper.onResume(this);
        AppResumeHelper.onResume();
    }

    /**
     * Missing extras fall back to false and pageSource stays null. The retain-dialog check runs
     * even when there is no intent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            paySuccessFinish = intent.getBooleanExtra(PAY_SUCCESS_FINISH_KEY, false);
            requestUpgrade = intent.getBooleanExtra(REQUEST_UPGRADE_KEY, false);
            if (intent.hasExtra("intent_key_page_source")) {
                pageSource = intent.getStringExtra("intent_key_page_source");
            }
        }
        checkRetainDialog();
    }

    /**
     * Runs only when the A/B config turns the retain feature on. The visit count is kept per day:
     * if the stored day is not today, the count starts again at 0. The A/B config gets that count
     * and the seconds since the last stored visit. If it answers yes, the dialog is armed and
     * today's time and count + 1 are saved. For example, a stored count of 2 from earlier today
     * and a yes answer save 3, while a count from yesterday is read as 0 and saves 1.
     */
    private void checkRetainDialog() {
        if (com.welbeno.welsara.abtest.AbTestManager.getInstance().getAbConfig().ab_map.isConfigRetain()) {
            long lastEnterDay = SharedPrefUtils.getLong("ENTER_VIP_PAGE_DAY", 0L, context);
            boolean isSameDay = com.cytatro.utils.date.DateUtils.isSameDay(lastEnterDay, System.currentTimeMillis());
            int enterCount = 0;
            if (isSameDay) { //今天才有记录次数
                enterCount = SharedPrefUtils.getInt("ENTER_VIP_PAGE_COUNT", 0, context);
            }
            // The elapsed time is in seconds, since the millisecond difference is divided by 1000.
            // With no stored value, lastEnterDay is 0, so this is the time since the epoch.
            boolean shoundPopUpDialog = com.welbeno.welsara.abtest.AbTestManager.getInstance().getAbConfig().shoundPopUpDialog(enterCount, (System.currentTimeMillis() - lastEnterDay) / 1000);
            if (shoundPopUpDialog) {
                showRetainDialog = true;
                SharedPrefUtils.putLong("ENTER_VIP_PAGE_DAY", System.currentTimeMillis(), context);
                SharedPrefUtils.putInt("ENTER_VIP_PAGE_COUNT", enterCount + 1, context);
            }
        }
    }

    private void setupToolBar() {
        // Posted so the code runs after layout, when toolBar.getMeasuredHeight() has a real value.
        // The line under the toolbar is pushed down by the status bar height plus the toolbar
        // height, so it sits just below the toolbar.
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so it returns early if the bound view is null by then.
                if (toolBar == null) {
                    return;
                }
                int statusBarHeight = getStatusBarHeight();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
                lp.setMargins(0, statusBarHeight, 0, 0);
                toolBar.setLayoutParams(lp);

                FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) mToolBarLine.getLayoutParams();
                lpl.setMargins(0, statusBarHeight + toolBar.getMeasuredHeight(), 0, 0);
                mToolBarLine.setLayoutParams(lpl);
            }
        });
        // The placeholder view takes the status bar height and starts transparent, matching the
        // unscrolled look set in setupScrollListener.
        int layoutHeight = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mStatusBar.getLayoutParams());
        layoutParams.height = layoutHeight;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
        toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        toolBar.setTextCenter(R.string.mine_vip);
        toolBar.setTitleTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        toolBar.setTextRight(getString(R.string.vip_detail));
        toolBar.setTextRightColor(ContextCompat.getColor(context, R.color.color_FFFEFE));
        toolBar.setNavigationIcon(R.mipmap.svg_back);

        // The right-hand text opens the VIP account record and reports the click.
        toolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleClick(v);
                AccountRecordActivity.start(RechargeVIPActivityNew.this, com.welbeno.welsara.mine.accountrecord.AccountRecordType.TYPE_VIP);
                ReportManager.getInstance().report(ReportEventBuilder.create().screenName(ReportEventBuilder.getScreenName(context)).title("VIP充值明细").content("VIP充值明细")
                        .module("明细").eventType(ReportEventType.recharge_page_button_click).build());
            }
        });
        toolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleClick(v);
                onBackPressed();
            }
        });
    }

    /**
     * A 6-span grid. Spacing is decided per row by two decorations that ask each MulItem for its
     * left, right and bottom decoration sizes. The footer comes from the presenter and the header
     * from vipHeader.
     */
    private void setupRecyclerView() {
        adapter = new MineVipAdapter(this);
        vipHeader = new VipHeaderItem();
        vipHeader.setStatusBarHeight(getStatusBarHeight());
        vipHeader.setListener(this);
        cashCouponItem = new CashCouponItem();
        adapter.addHeader(vipHeader);
        adapter.addFooter(presenter.getFooterItem());
        recyclerView.setLayoutManager(new GridLayoutManagerFix(this, 6));
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(context)
                .color(0)
                .showLastDivider()
                .spaceProvider(new FlexibleItemDecoration.SpaceProvider() {
                       @Override
                      public int[] getSpace(int position, RecyclerView parent) {
                            // Falls back to zero spacing when the adapter is missing, the position
                            // is past the item count, or the row is not a MulItem.
                            if (adapter != null && position < adapter.getItemCount() && adapter.getItem(position) instanceof com.cytatro.adapter.mul.MulItem) {
                                com.cytatro.adapter.mul.MulItem item = (com.cytatro.adapter.mul.MulItem) adapter.getItem(position);
                                if (item != null) {
                                    return new int[]{item.getDecorationLeft(), item.getDecorationRight()};
                                }
                            }
                            return new int[]{0, 0};
                        }

                    }).build()
        );
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(context)
                .color(0)
                .showLastDivider()
                .spaceProvider(new FlexibleItemDecoration.SpaceProvider() {
                       @Override
                    public int[] getSpace(int position, RecyclerView parent) {
                            // Only the bottom spacing comes from the item here; the top spacing is
                            // always 0.
                            if (adapter != null && position < adapter.getItemCount() && adapter.getItem(position) instanceof com.cytatro.adapter.mul.MulItem) {
                            com.cytatro.adapter.mul.MulItem item;
                            item = (com.cytatro.adapter.mul.MulItem) adapter.getItem(position);
                            if (item != null) {
                                return new int[]{0, item.getDecorationBottom()};
                            }
                        }
                            return new int[]{0, 0};
                        }
                    }).build());
        recyclerView.setAdapter(adapter);

        // Comic rows open comic details only when the comic is present; the two banner types open
        // their fixed web URLs; any other row does nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (item instanceof ComicItem) {
                    ComicItem comicItem = (ComicItem) item;
                    if (comicItem.getComic() != null) {
                        ComicDetailActivity.start(context, comicItem.getComic().getComicId(), comicItem.getComic().getComicName());
                    }
                } else if (item instanceof WebBannerItem) {
                    WebActivity.start(getActivity(), view, com.welbeno.welsara.config.AppUrls.webBannerUrl);
                } else if (item instanceof VipBannerItem) {
                    WebActivity.start(getActivity(), view, com.welbeno.welsara.config.AppUrls.vipBannerUrl);
                }
            }
        });
    }

    @Override
    public void setupScrollListener(Bundle savedInstanceState) {
        super.setupScrollListener(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        final int scrollMax = com.cytatro.utils.DensityUtils.dp2px(20.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY = recyclerView.computeVerticalScrollOffset();
                View firstVisibleView = recyclerView.getChildAt(0);
                if (firstVisibleView != null) {
                    int position = recyclerView.getChildViewHolder(firstVisibleView).getAdapterPosition();
                    // The bottom pay bar is hidden only when adapter position 0 is the first
                    // visible child and the header says it is showing; setPayLayoutVisible inverts
                    // this flag.
                    boolean visibility = position == 0 && isVipHeaderShowing();
                    setPayLayoutVisible(visibility);
                }
                if (scrollY < scrollMax) {
                    toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    toolBar.setTitleTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    toolBar.setTextRightColor(ContextCompat.getColor(context, R.color.color_FFFEFE));
                    toolBar.setNavigationIcon(R.mipmap.svg_back);
                    mToolBarLine.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    StatusBarUtils.setStatusBarMode(context, true, false);
                } else {
                    toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                    toolBar.setTitleTextColor(ContextCompat.getColor(context, R.color.themeBlack3));
                    toolBar.setTextRightColor(ContextCompat.getColor(context, R.color.themeBlack3));
                    toolBar.setNavigationIcon(R.mipmap.svg_back2);
                    mToolBarLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLine));
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                    StatusBarUtils.setStatusBarMode(context, true, true);
                }
            }
        });
    }

    private boolean isVipHeaderShowing() {
        return vipHeader != null && vipHeader.isShowing();
    }


    @OnClick(R.id.pay)
    public void onViewClicked() {
        startPay(1);
    }

    /**
     * @param from 1 表示底部的开通按钮
     */
    public void startPay(int from) {
        //去授权
        if (!UserManager.getInstance().isLogin()) {
            LoginDialogFragment.start(this, 6);
            return;
        }
        if (vipPayItem != null && vipPayItem.getRechargeVipBean() != null) {
            RechargeVIPBean item = vipPayItem.getRechargeVipBean();
            presenter.pay(pageId, item);
            ReportManager.getInstance().reportRecharge(ReportEventBuilder.create().screenName(ReportEventBuilder.getScreenName(this)).title(from == 1 ? "立即开通-底部" : "立即开通")
                    .content(from == 1 ? "立即开通-底部" : "立即开通")
                    .eventType(ReportEventType.recharge_vip_click)
                    .put("vip_type", String.valueOf(item.getVip_type()))
                    .put("product_id", String.valueOf(item.getProduct_id()))
                    .put("vip_combo_id", String.valueOf(item.getVip_combo_id()))
                    .put("user_vip_voucher_id", String.valueOf(item.user_vip_voucher_id))
                    .put("time_str", item.getTime_str())
                    .put("upper_left_tips", item.getUpper_left_tips())
                    .put("middle_tips", item.getMiddle_tips())
                    .put("bottom_tips", item.getMiddle_tips2())
                    .put("price", String.valueOf(item.getPrice()))
                    .put("symbol", item.getSymbol())
                    .put("referrer", pageSource)  //来源页面
                    .put("referrer_id", PageIdConfig.get().getPageId(pageSource))
                    .put("pay_price", String.valueOf(computeDiscountedPrice(item, vipPayItem.getCashCoupon()))) //折扣之后的价格
                    .build());
        } else {
            PhoneHelper.getInstance().showToast(R.string.pay_empty_item_tips);
        }
    }


    /**
     * Runs only for a logged-in user when the recharge data says an upgrade is offered and carries
     * upgrade info. With enough diamonds it asks the presenter to upgrade, passing the string "2",
     * an empty string and the upgrade id. Otherwise it shows a toast and opens RechargeActivity so
     * the user can buy more.
     */
    private void upgradeWithDiamonds() {
        //去授权
        if (!UserManager.getInstance().isLogin()) {
            LoginDialogFragment.start(this, 6);
            return;
        }
        if (rechargeData == null || !rechargeData.isIs_upgrade() || rechargeData.getUpgrade_info() == null) {
            return;
        }
        ReportManager.getInstance().report(ReportEventBuilder.create().screenName(ReportEventBuilder.getScreenName(this))
                .title("宝石-立即升级").content("宝石-立即升级").module("宝石升级").eventType(ReportEventType.recharge_page_button_click).build());
        // The check is greater-or-equal, so a balance that exactly equals the upgrade cost goes
        // ahead.
        if (UserManager.getInstance().getDiamonds() >= rechargeData.getUpgrade_info().getDiamonds()) {
            presenter.upgradeVip(context, "2", "", rechargeData.getUpgrade_info().getVip_upgrade_id());
        } else {
            PhoneHelper.getInstance().showToast(R.string.diamonds_not_enough);
            RechargeActivity.start(this, 1, "ACTION_PAY_2_RECHARGE_SUCCESS", 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 123 re-sends the current coupon list to the header. Result 1234 creates the
        // recharge-success guide dialog, but only when the returned data carries
        // KEY_INTENT_RECHARGE_FINISH set to true.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            updateCashCoupons();
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null && data.hasExtra("KEY_INTENT_RECHARGE_FINISH") && data.getBooleanExtra("KEY_INTENT_RECHARGE_FINISH", false)) {
            new RechargeSuccessGuidDialog(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter and header must exist before loadData, since the presenter's callbacks write
        // into them.
        setupRecyclerView();
        presenter.loadData(true);
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void addCashCoupon(CashCouponBean cashCouponBean) {
        if (cashCoupons == null) {
            cashCoupons = new ArrayList<>();
        }
        cashCoupons.add(cashCouponBean);
        if (vipHeader != null) {
            vipHeader.setCashCoupons(cashCoupons);
        }
    }

    @Override
    public void showUpgradeTip(DataVipUpgrade data) {
        if (rechargeData == null || rechargeData.getUpgrade_info() == null) {
            return;
        }
        if (TextUtils.isEmpty(rechargeData.getUpgrade_info().describe)) {
            return;
        }

        if (data != null && data.give_common_reading_ticket_number > 0) {
            String tipTextRight = getString(R.string.msg_task_video_read_ticket, data.give_common_reading_ticket_number);
            TaskUpDialog.show(context, rechargeData.getUpgrade_info().describe, tipTextRight, 3);
        }
    }

    @Override
    public void refreshHeader() {
        if (vipHeader != null) {
            vipHeader.refresh();
        }
    }

    @Override
    public boolean isPaySuccessFinished() {
        return paySuccessFinish;
    }

    /**
     * Passes the current list, which may still be null, straight to the header.
     */
    private void updateCashCoupons() {
        if (vipHeader != null) {
            vipHeader.setCashCoupons(cashCoupons);
        }
    }

    @Override
    public void showRechargeData(DataRechargeVip dataRechargeVip) {
        rechargeData = dataRechargeVip;
        updateCashCoupons();
        if (vipHeader != null) {
            vipHeader.setRechargeData(dataRechargeVip);
        }
        setPayLayoutVisible(isVipHeaderShowing());
    }


    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadData(false);
        refreshLayout.finishLoadMore(1000);
    }


    @Override
    public void showCashCoupons(List<CashCouponBean> cashCouponBeans) {
        cashCoupons = cashCouponBeans;
        updateCashCoupons();
    }

    @Override
    public void onBackPressed() {
        if (showRetainDialog) {
            showRetainDialogView();
            reportRetainPopView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leave clears the flag before calling onBackPressed again, so the second call reaches super
     * and closes the page instead of showing the dialog again. Stay only reports the click.
     */
    private void showRetainDialogView() {
        VipRetainDialog vipRetainDialog = new VipRetainDialog(context, isRetainNeeded(), isGoldVipHeader());
        vipRetainDialog.setOnActionListener(new VipRetainDialog.OnActionListener() {
            @Override
            public void onLeave() {
                showRetainDialog = false;
                onBackPressed();
                reportRetainPopClick(getString(R.string.edit_anyway));
            }

            @Override
            public void onStay() {
                reportRetainPopClick(getString(R.string.stay_to_pay));
            }
        });
        vipRetainDialog.show();
    }

    /**
     * Returns true with no user. It is also true for a non-VIP user, for a diamond VIP whose gold
     * VIP time has passed while the gold plan is selected, or for a gold VIP while the gold plan
     * is not selected.
     */
    private boolean isRetainNeeded() {
        UserBean currentUser = UserManager.getInstance().getUserBean();
        if (currentUser == null) {
            return true;
        }
        return !currentUser.checkUserVip() ||
                (currentUser.isDiamondsVip() && currentUser.goldVipTime < System.currentTimeMillis() && isGoldVipHeader()) ||
                (currentUser.isGoldVip() && !isGoldVipHeader());
    }

    private boolean isGoldVipHeader() {
        return vipHeader != null && vipHeader.isGoldVipSelected();
    }

    private void reportRetainPopView() {
        ReportManager.getInstance().report(ReportEventBuilder.create()
                .eventType(ReportEventType.pop_view_pv).title("VIP页面阻隔弹窗").screenName("RechargeVIP").build());
    }

    private void reportRetainPopClick(String actionLabel) {
        ReportManager.getInstance().report(ReportEventBuilder.create()
                .eventType(ReportEventType.pop_view_click).title("VIP页面阻隔弹窗").screenName("RechargeVIP")
                .content(actionLabel).build());
    }

    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void showCommonRetainDialog() {
        if (vipPayItem != null) {
            String title;
            CharSequence desc;
            CashCouponBean couponBean = vipPayItem.getCashCoupon();
            RechargeVIPBean item = vipPayItem.getRechargeVipBean();
            if (couponBean != null && couponBean.isFirstCharge()) { //首充大礼包
                title = getString(R.string.retain_dialog_first_charge_title);
                desc = getString(R.string.retain_dialog_first_charge_des, NumberUtils.formatPrice(couponBean.sub_price, 2));
            } else if (couponBean != null && couponBean.isValidInSixDay()) {
                title = getString(R.string.retain_dialog_cash_coupon_tips);
                desc = null;
            } else {
                title = getString(R.string.retain_dialog_vip_title);
                desc = Html.fromHtml(getString(R.string.retain_dialog_des_vip, computeMonthlyPrice(item, couponBean), buildRetainDesc(item)), null, new HtmlTagHandler(getApplicationContext(), null));
            }
            Spanned okText = Html.fromHtml(buildRetainActionText(item, couponBean), null, new HtmlTagHandler(getApplicationContext(), null));
            CommonRetainDialog dialog = new CommonRetainDialog(this, title, desc, okText, couponBean, false);
            dialog.setOnConfirmListener(new CommonRetainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    startPay(1);
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the button text from the VIP kind (1 selects gold, anything else diamond), the whole
     * number of 30-day months, the discounted price and the original price. Both prices are
     * formatted to 2 places.
     */
    private String buildRetainActionText(RechargeVIPBean item, CashCouponBean coupon) {
        int price = computeDiscountedPrice(item, coupon);
        // 按 30 天一个月换算
        int month = (int) (item.getTotalTime() / (30 * 24 * 60 * 60));
        return getString(R.string.retain_dialog_action_text, getString(item.getVip_type() == 1 ? R.string.gold_vip : R.string.diamonds_vip),
                String.valueOf(month),
                NumberUtils.formatPrice(price, 2),
                NumberUtils.formatPrice(item.getOriginal_price(), 2));
    }

    /**
     * Discounted price divided by whole months, using integer division before formatting; for
     * example a discounted price of 3000 over 3 months gives 1000.
     */
    private String computeMonthlyPrice(RechargeVIPBean item, CashCouponBean coupon) {
        int price = computeDiscountedPrice(item, coupon);
        int month = (int) (item.getTotalTime() / (30 * 24 * 60 * 60));
        return NumberUtils.formatPrice(price / month, 2);
    }

    /**
     * Subtracts the coupon's sub_price and never goes below zero: a price of 3000 with sub_price
     * 500 gives 2500, and with sub_price 4000 gives 0. A null coupon leaves the price as is.
     */
    private int computeDiscountedPrice(RechargeVIPBean item, CashCouponBean coupon) {
        int price = item.getPrice();
        if (coupon != null) {
            price = Math.max(price - coupon.sub_price, 0);
        }
        return price;
    }

    /**
     * Checks in order: reading tickets first, then gold, then the default text, so a plan that
     * gives both only mentions the tickets.
     */
    private CharSequence buildRetainDesc(RechargeVIPBean item) {
        if (item.getGive_common_reading_ticket_number() > 0) { //送阅读券
            return getString(R.string.retain_dialog_des_ticket, item.getGive_common_reading_ticket_number());
        } else if (item.getGive_gold() > 0) { //送金币
            return getString(R.string.retain_dialog_des_gold, item.getGiveGoldNum());
        } else {
            return getString(R.string.retain_dialog_des_default);
        }
    }

    /**
     * The flag is inverted: passing true hides the bottom pay bar because the header's own pay
     * controls are on screen.
     */
    private void setPayLayoutVisible(boolean visible) {
        if (payBottomLayout != null) {
            payBottomLayout.showLayout(!visible);
        }
    }

    @Override
    public void setShowRetain(boolean showRetain) {
        showRetainDialog = showRetain;
    }

    @Override
    public void setHeaderShowing(boolean showing) {
        if (vipHeader != null) {
            vipHeader.setShowing(showing);
        }
    }

    @Override
    public void setItems(List<com.cytatro.adapter.mul.MulItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new VipDividerItem(3));
        items.add(cashCouponItem);
        adapter.setList(items);
    }

    @Override
    public void appendItems(List<com.cytatro.adapter.mul.MulItem> vipItems) {
        // Inserts right after the coupon row when it is found at an index above 0; otherwise,
        // including when it is at 0 or absent (-1), the items go at the end.
        int cashCouponPos = adapter.getList().indexOf(cashCouponItem);
        if (cashCouponPos > 0) {
            adapter.insertList(cashCouponPos + 1, vipItems);
        } else {
            adapter.appendList(vipItems);
        }
    }

    @Override
    public void replaceItems(List<com.cytatro.adapter.mul.MulItem> vipItems) {
        adapter.appendList(vipItems);
    }

    @Override
    public void setVipPayItem(CouponInfo vipPayItem) {
        this.vipPayItem = vipPayItem;
        // The bottom bar is updated at once, so this must not be called before views are bound.
        payBottomLayout.setVipContent(this.vipPayItem);
    }

    @Override
    public void payWithType(int type) {
        startPay(type);
    }

    @Override
    public void closePage() {
        onBackPressed();
    }

    @Override
    public void onDiamondUpgrade() {
        upgradeWithDiamonds();
    }

    @Override
    public void showOpsInfo(XnOpOposInfo info) {
        if (info != null) {
            XnOpReportHelper.reportReportEventOPos(info,0);
            XnOpReportHelper.reportOpsShow(info);
        }
        if (vipHeader != null) {
            vipHeader.setOpsInfo(info);
        }
    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
