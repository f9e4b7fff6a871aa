/*
 * Runs the gemstone recharge page. It lists gemstone goods in a three-column grid, shows the
 * user's balance, and lets the user pick a pay type and a cash coupon before handing the chosen
 * goods to PayManager. Goods and cash coupons load through separate asynchronous calls. Whichever
 * result arrives second gives each goods item its own copy of the shared coupon info, and the
 * selection, coupon hint and pay-button price are then redrawn. Pull-to-refresh and login events
 * reload this data, and scrolling fades the toolbar and status-bar strip from transparent to a
 * tinted background.
 */
package com.welbeno.welsara.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.bean.RechargeDescriptionBean;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.base.component.RechargeDescriptionLayout;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.mine.vip.component.CouponSelectBottomDialog;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.welbeno.welsara.order.RechargeOrderListToast;
import com.welbeno.welsara.recharge.adapter.GemstoneGoodsAdapter;
import com.welbeno.welsara.recharge.bean.GemstoneCashCouponInfo;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

import com.cytatro.adapter.OnItemClickListener;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class RechargeActivity extends SwipeBackActivity implements OnRefreshListener {

    /**
     * Request code passed by startActivityForResult, so a caller can match this page's result in
     * its own onActivityResult.
     */
    public static final int REQUEST_CODE_RECHARGE = 123;
    public static final int RESULT_RECHARGED = 1;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty mRecyclerViewEmpty;

    @BindView(R.id.recharge_balance_hint)
    TextView recharge_balance_hint;
    @BindView(R.id.recharge_balance)
    TextView mBalanceView;
    @BindView(R.id.pay_select_layout)
    PaySelectLayout mPaySelectLayout;
    @BindView(R.id.pay_btn_view)
    TextView mPayView;
    @BindView(R.id.pay_feedback_layout)
    View mPayFeedbackLayout;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.slv_content)
    NestedScrollView slv_content;

    @BindView(R.id.rl_recharge_balance)
    RelativeLayout rl_recharge_balance;
    @BindView(R.id.couponLayout)
    LinearLayout couponLayout;
    @BindView(R.id.couponContent)
    TextView couponContentHintTxt;

    private UserBean userBean;
    /**
     * Caller-supplied origin code read from the "from" extra; it is -1 when absent, and only the
     * value 1 makes onActivityResult close the page.
     */
    private int from;
    private GemstoneGoodsAdapter adapter;
    /**
     * Latest goods list from loadGoods. It stays null until the first response arrives, and
     * selectGoods and attachCouponsToGoods both rely on that null check.
     */
    private List<GemstoneGoods> goodsList;
    /**
     * Goods the pay button acts on. It stays null until a list arrives, and while it is null the
     * pay click does nothing.
     */
    private GemstoneGoods selectedGoods;
    private SourcePageInfo sourcePageInfo;
    private PayManager payManager;
    private CouponSelectBottomDialog couponDialog;
    /**
     * Shared coupon template filled by onCouponsLoaded. Goods never hold it directly;
     * attachCouponsToGoods gives each item a clone reset against that item.
     */
    private GemstoneCashCouponInfo cashCouponInfo;

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * A null SourcePageInfo is replaced with an empty one, and a missing page name is filled from
     * the last screen recorded by Sensors analytics. The page therefore always receives a source
     * bean with a name when opened this way.
     */
    public static void startActivity(Context context, SourcePageInfo sourcePageInfo) {
        Intent intent = new Intent(context, RechargeActivity.class);
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
        }
        if (TextUtils.isEmpty(sourcePageInfo.getSourcePageName())) {
            sourcePageInfo.setSourcePageName(SensorsDataAPI.sharedInstance().getLastScreenUrl());
        }
        intent.putExtra("intent_bean", sourcePageInfo);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * Unlike startActivity, a null SourcePageInfo is not replaced here, so getSourcePageInfo may
     * return null for pages opened through this path.
     */
    public static void startActivityForResult(Context context, SourcePageInfo sourcePageInfo, int from) {
        Intent intent = new Intent(context, RechargeActivity.class);
        if (sourcePageInfo != null) {
            intent.putExtra("intent_bean", sourcePageInfo);
        }
        intent.putExtra("from", from);
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());
        ComicUtils.startActivityForResult(null, context, intent, REQUEST_CODE_RECHARGE);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initParams(Bundle parameters) {
        super.initParams(parameters);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initToolBar();
        refreshBalance();
        parseIntent();
        initPayManager();
        // The refresh header sits over the page's coloured top area, so its text is set to white.
        mRefreshHeader.setTvRefreshColor(getResources().getColor(R.color.colorWhite));
        initRecyclerView();
        loadGoods();
        loadRechargeDescriptions();
    }

    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new GridLayoutManagerFix(activity, 3));
        ((SimpleItemAnimator) mRecyclerViewEmpty.getItemAnimator()).setSupportsChangeAnimations(false);

        // Horizontal and vertical decorations each add a 10dp trailing offset with a transparent
        // colour (0), which gives even gaps between grid cells. showLastDivider keeps the offset
        // after the last row and column as well.
        int dis = DensityUtils.dp2px(10.0F);
        HorizontalItemDecoration horizontalItemDecoration =
                new HorizontalItemDecoration.Builder(this)
                        .color(0)
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int position, RecyclerView parent) {
                                return new int[]{0, dis};
                            }
                        })
                        .build();

        int verticalDis = DensityUtils.dp2px(10.0F);
        VerticalItemDecoration verticalItemDecoration =
                new VerticalItemDecoration.Builder(this)
                        .color(0)
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int position, RecyclerView parent) {
                                return new int[]{0, verticalDis};
                            }
                        })
                        .build();


        mRecyclerViewEmpty.addItemDecoration(verticalItemDecoration);

        mRecyclerViewEmpty.addItemDecoration(horizontalItemDecoration);

        // The adapter is created here and not in initViews because loadGoods, called from
        // initParams, needs it to exist already.
        adapter = new GemstoneGoodsAdapter(this, 1);
        mRecyclerViewEmpty.setAdapter(adapter);
    }

    private void initToolBar() {
        // The layout draws under the status bar, so the toolbar is pushed down by the status-bar
        // height, and mStatusBar is sized to that height to fill the gap above it.
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolBar.setLayoutParams(layoutParams);
        toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        toolBar.setTextCenter(R.string.recharge_title);
        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        toolBar.setTextRight(getString(R.string.vip_detail));
        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        // The right-hand toolbar action opens the gemstone account record and asks a logged-out
        // user to log in first.
        toolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(RechargeActivity.this, 6);
                    return;
                }
                AccountRecordActivity.startActivity(RechargeActivity.this, "gemstone");
            }
        });

        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams statusLayoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        statusLayoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(statusLayoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
    }

    /**
     * Reads only the cached user from UserManager and makes no network call. A logged-out user
     * gets INVISIBLE, not GONE, so the balance row keeps its space. If a logged-in user's bean is
     * null, the previous text remains.
     */
    private void refreshBalance() {
        if (!UserManager.getInstance().isLoggedIn()) {
            recharge_balance_hint.setVisibility(View.INVISIBLE);
            mBalanceView.setVisibility(View.INVISIBLE);
            mBalanceView.setText("");
        } else {
            recharge_balance_hint.setVisibility(View.VISIBLE);
            mBalanceView.setVisibility(View.VISIBLE);
            userBean = UserManager.getInstance().getUser();
            if (userBean != null) {
                mBalanceView.setText(String.valueOf(userBean.diamonds));
            }
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The instanceof check means an extra under this key of any other type is ignored, and
        // sourcePageInfo stays null.
        if (intent.hasExtra("intent_bean") && intent.getSerializableExtra("intent_bean") instanceof SourcePageInfo) {
            sourcePageInfo = (SourcePageInfo) intent.getSerializableExtra("intent_bean");
        }
        from = getIntent().getIntExtra("from", -1);
    }

    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    private void initPayManager() {
        // PayManager is tied to this activity's lifecycle and is also released explicitly in
        // onDestroy.
        payManager = new PayManager(this, "diamonds");
        payManager.bindLifecycle(this);
        payManager.setSourcePageInfo(getSourcePageInfo());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int clickPosition) {
                ComicUtils.disableViewBriefly(view);
                selectGoods(clickPosition);
            }
        });

        // The click is reported before the login check, so taps by logged-out users are counted
        // too. The order is built from selectedGoods with its currently chosen coupon and tagged
        // with goods type 3, and payment uses whichever pay type PaySelectLayout currently holds.
        mPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.getInstance().report(ReportParams.obtainBuilder().RESULT_TYPE(getScreenName())
                        .EXTRA_INFO("立即充值").build());
                ComicUtils.disableViewBriefly(v);
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity, 6);
                    return;
                }
                if (selectedGoods != null) {
                    RechargeInfo rechargeInfo = payManager.buildGemstoneInfoWithCoupon(selectedGoods);
                    rechargeInfo.rechargeGoodsType = 3;
                    payManager.payWithType(mPaySelectLayout.getPayType(), rechargeInfo);
                    ReaderReportHelper.reportDiamondRechargeClick(getScreenName(), selectedGoods, getSourcePageInfo());
                }
            }
        });

        mPayFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                UserFeedBackActivity.startActivity(activity);
            }
        });
        // DebouncedClickListener drops rapid repeat taps so that the coupon dialog is not opened
        // twice.
        couponLayout.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View view) {
                showCouponDialog(selectedGoods);
            }
        }));

        // While the scroll offset is under 30dp the bars stay transparent with white text. Beyond
        // that, opacity is scrollY divided by 137dp, clamped to 0..1, and scaled to 0..255 with
        // rounding. At 30dp this gives 30/137 ≈ 0.219, so alpha ≈ 56. Half of 137dp gives alpha
        // 128, and anything past 137dp is fully opaque.
        slv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (Math.abs(scrollY) < DensityUtils.dp2px(30.0F)) {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setNavigationIcon(R.mipmap.svg_back);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    StatusBarUtils.setStatusBarFlags(activity, true, false);
                } else {
                    int max = DensityUtils.dp2px(137.0F);
                    float curY = Math.abs(scrollY);
                    float speed = (1f * curY) / max;
                    if (speed > 1f) {
                        speed = 1f;
                    }
                    if (speed < 0) {
                        speed = 0;
                    }
                    // The second style keeps white text and the white back icon over a pink tint.
                    // The other style fades in a white background and switches to dark text and
                    // the dark back icon, with a different status-bar flag.
                    if (DataSourceManager.getInstance().isStyleSecond()) {
                        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        toolBar.setNavigationIcon(R.mipmap.svg_back);
                        StatusBarUtils.setStatusBarFlags(activity, true, false);
                        toolBar.setBackgroundColor(Color.argb((int) (255f * speed + 0.5f), 250, 145, 170));
                        mStatusBar.setBackgroundColor(Color.argb((int) (255f * speed + 0.5f), 250, 145, 170));
                    } else {
                        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                        toolBar.setNavigationIcon(R.mipmap.svg_back2);
                        toolBar.setBackgroundColor(Color.argb((int) (255f * speed + 0.5f), 255, 255, 255));
                        mStatusBar.setBackgroundColor(Color.argb((int) (255f * speed + 0.5f), 255, 255, 255));
                        StatusBarUtils.setStatusBarFlags(activity, true, true);
                    }
                }
            }
        });
        // Asks for fresh user info once the views are wired, and onRefresh repeats the same
        // request.
        requestGoodsRefresh();
    }

    /**
     * Does nothing unless the goods item has coupon info with at least one coupon. Any open dialog
     * is dismissed and dropped, and a fresh dialog is built each time so it shows the coupon info
     * of the goods passed in. Closing the dialog redraws the item, the hint and the price through
     * refreshGoodsAndCoupon.
     */
    private void showCouponDialog(GemstoneGoods gemstoneGoods) {
        if (gemstoneGoods == null || gemstoneGoods.getItemGemstoneCashCouponInfo() == null) {
            return;
        }

        if (CollectionUtils.isListNotEmpty(gemstoneGoods.getItemGemstoneCashCouponInfo().getCouponBeans())) {
            if (couponDialog != null) {
                if (couponDialog.isShowing()) {
                    couponDialog.dismiss();
                }
                couponDialog = null;
            }
            if (couponDialog == null) {
                couponDialog = new CouponSelectBottomDialog(this, gemstoneGoods.getItemGemstoneCashCouponInfo(), 2);
                couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshGoodsAndCoupon();
                    }
                });
            }
            couponDialog.show();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The header is closed after a fixed 600 ms, whether or not the reloads below have
        // finished.
        refreshLayout.finishRefresh(600);
        requestGoodsRefresh();
        // loadGoods also reloads cash coupons, so pull-to-refresh renews goods, coupons and user
        // info together.
        loadGoods();
    }

    private void requestGoodsRefresh() {
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(null, 3, null);
    }


    private void loadGoods() {
        // On success the whole list replaces the adapter items and the first item is selected, so
        // any earlier selection is reset on each reload. If coupons have already arrived they are
        // attached here before display.
        SingletonCache.get(VipRechargeHelper.class).loadGemstoneGoods(tag, new ResponseCallback<List<GemstoneGoods>>() {
            @Override
            public void onResult(List<GemstoneGoods> data, int errorCode, String errorMessage) {
                if (ActivityUtils.isActivityValid(activity)) {
                    goodsList = data;
                    attachCouponsToGoods(data);
                    adapter.setItems(data);
                    selectGoods(0);
                }
            }
        });
        // Coupons are requested in parallel with goods. Whichever result lands second does the
        // attaching, because attachCouponsToGoods returns false until both are present.
        loadCashCoupons();
    }

    private void selectGoods(int pos) {
        // An empty or missing list, or a negative position, leaves the current selection and pay
        // text untouched.
        if (pos < 0 || CollectionUtils.isListEmpty(goodsList)) {
            return;
        }
        if (goodsList != null && !goodsList.isEmpty()) {
            // safeGet guards against an out-of-range position, though the adapter is still told
            // about pos.
            selectedGoods = CollectionUtils.safeGet(goodsList, pos);
        }
        adapter.setSelectedPosition(pos);
        refreshCouponHint();
        refreshPayText();
    }

    private void refreshCouponHint() {
        if (selectedGoods == null) {
            return;
        }
        if (couponContentHintTxt != null) {
            CashCouponManager.bindCouponTip(couponLayout, couponContentHintTxt, selectedGoods.getItemGemstoneCashCouponInfo());
        }
    }

    /**
     * Called when the coupon dialog closes. It updates only the selected item's cell and then
     * redraws the hint and the price.
     */
    private void refreshGoodsAndCoupon() {
        if (adapter != null) {
            adapter.update(selectedGoods);
        }
        refreshCouponHint();
        refreshPayText();
    }

    /**
     * The price shown is the goods price minus the chosen coupon amount, floored at zero and
     * formatted with scale 2. For example, price 600 with coupon 100 formats 500. A coupon larger
     * than the price, such as 500 against 300, gives 0 and never a negative amount. With no
     * selection, the button shows the plain text with no price.
     */
    private void refreshPayText() {
        String priceText = "";
        if (selectedGoods != null) {
            int couponPrice = selectedGoods.getCurrentCashCouponPrice();
            if (couponPrice > 0) {
                priceText = DecimalUtils.formatLongScaled(Math.max(selectedGoods.price - couponPrice, 0), 2);
            } else {
                priceText = DecimalUtils.formatLongScaled(selectedGoods.price, 2);
            }
            priceText = String.format(getString(R.string.buy_diamonds_immediately_str_num), priceText);
        }
        if (TextUtils.isEmpty(priceText)) {
            priceText = getString(R.string.buy_diamonds_immediately_str);
        }
        mPayView.setText(priceText);
    }

    /**
     * The list is stored into the shared template even when it is null or empty. Goods are redrawn
     * only if they have already loaded.
     */
    private void onCouponsLoaded(List<CashCouponBean> couponList) {
        if (cashCouponInfo == null) {
            cashCouponInfo = new GemstoneCashCouponInfo();
        }
        cashCouponInfo.setCouponBeans(couponList);
        if (attachCouponsToGoods(goodsList)) {
            adapter.notifyDataSetChanged();
            refreshCouponHint();
            refreshPayText();
        }
    }

    private void loadCashCoupons() {
        SingletonCache.get(VipRechargeHelper.class).loadCashCoupons(2, tag, new ResponseCallback<List<CashCouponBean>>() {
            @Override
            public void onResult(List<CashCouponBean> data, int errorCode, String errorMessage) {
                onCouponsLoaded(data);
            }
        });
    }

    /**
     * Each goods item gets its own clone of the template, reset against that item, so a coupon
     * chosen for one item does not change the others. The result is true only when both the
     * template and a non-empty list exist, which tells callers whether a redraw is needed.
     */
    private boolean attachCouponsToGoods(List<GemstoneGoods> sourceList) {
        if (cashCouponInfo != null && CollectionUtils.isListNotEmpty(sourceList)) {
            for (GemstoneGoods bean : sourceList) {
                GemstoneCashCouponInfo copy = cashCouponInfo.clone();
                copy.resetData(bean);
                bean.setItemGemstoneCashCouponInfo(copy);
            }
            return true;
        }
        return false;
    }

    private void loadRechargeDescriptions() {
        // Each description is appended below the existing content, so every call adds another set
        // of layouts. It is called only once, from initParams.
        SingletonCache.get(VipRechargeHelper.class).loadRechargeDescriptions(tag, new ResponseCallback<List<RechargeDescriptionBean>>() {
            @Override
            public void onResult(List<RechargeDescriptionBean> data, int errorCode, String errorMessage) {
                if (ActivityUtils.isActivityValid(activity)) {
                    if (mContentLayout == null) {
                        return;
                    }
                    if (data != null && data.size() > 0) {
                        for (RechargeDescriptionBean bean : data) {
                            RechargeDescriptionLayout descriptionLayout = new RechargeDescriptionLayout(activity);
                            descriptionLayout.setData(bean);
                            mContentLayout.addView(descriptionLayout);
                        }
                    }
                }
            }
        });
    }

    // Passes RESULT_OK back and closes when request 1234 succeeds and this page was opened with from == 1
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Request 1234 is not started anywhere in this class, so the code relies on a result
            // with that code arriving from elsewhere.
            if (1234 == requestCode && from == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status-bar colour is applied once the window is attached, with colour 0 so the
        // coloured header shows through.
        setStatusBarTransparent();
    }

    private void setStatusBarTransparent() {
        StatusBarUtils.applyStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Runs on the main thread. After a login or an auto-register refresh it redraws the balance
     * from the cached user and reloads coupons for the new account, but it does not reload the
     * goods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                refreshBalance();
                loadCashCoupons();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // PayManager is released before super.onDestroy and the field is cleared so no later
        // callback reaches a released instance through it.
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume, including the return from a payment screen.
        RechargeOrderListToast.showDiamondToast(this);
    }

    /**
     * May be null when the page was opened with startActivityForResult and no SourcePageInfo, and
     * PayManager and click reporting receive that value as is.
     */
    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

}
