/*
 * A view for buying diamonds that loads a horizontal list of goods and the user's cash coupons,
 * lets the user pick one item and a coupon, and starts payment through a lazily created
 * PayManager. The goods request and the coupon request run at the same time, so either can finish
 * first. Both paths go through applyCashCoupons, which gives each item its own copy of the coupon
 * data once both lists are present. Selection, coupon dialog dismissal and coupon arrival all end
 * in refreshCouponView and refreshPriceText, which keep the coupon tip and the pay button in step
 * with selectedGoods.
 */
package com.welbeno.welsara.purchase.intercept;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.event.EventPaySuccess;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.mine.vip.component.CouponSelectBottomDialog;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.welbeno.welsara.recharge.adapter.GemstoneGoodsAdapter;
import com.welbeno.welsara.recharge.bean.GemstoneCashCouponInfo;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.RechargeResultListener;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import callback.ResponseCallback;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class RechargeDiamondView extends FrameLayout {
    public static final String POPUP_WINDOW_ID = "06007001";

    /**
     * Created on first use by getPayManager and set back to null by release, so a later pay click
     * builds a new one.
     */
    private PayManager payManager;
    @BindView(R.id.tv_account_balance)
    TextView mBalanceView;

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRechargeRecyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    @BindView(R.id.pay_select_layout)
    PaySelectLayout mPaySelectLayout;

    @BindView(R.id.tvPayPrice)
    TextView tvPayPrice;
    @BindView(R.id.couponLayout)
    LinearLayout couponLayout;
    @BindView(R.id.couponContent)
    TextView couponContentHintTxt;
    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.tvTitle)
    View tvTitle;
    /**
     * Must be greater than zero for a successful payment to post EventPaySuccess; onCloseClick
     * resets it to 0.
     */
    private int sourceType;
    private SourcePageInfo sourcePageInfo;

    private GemstoneGoodsAdapter goodsAdapter;

    private static String requestTag;
    private CouponSelectBottomDialog couponDialog;
    private PurchaseViewListener purchaseListener;

    /**
     * Template of the coupon list; applyCashCoupons hands each goods item a clone of it rather
     * than the object itself.
     */
    private GemstoneCashCouponInfo cashCouponInfo;
    private List<GemstoneGoods> goodsList;
    /**
     * Stays on its last value when a reload returns an empty list, because setUpSelectedItem only
     * replaces it on a non-empty list.
     */
    private GemstoneGoods selectedGoods;

    public RechargeDiamondView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * The listener is attached once, at creation. The source page info is set again on every call,
     * so a value given later through setSourcePageInfo still reaches an existing manager.
     */
    private PayManager getPayManager() {
        if (payManager == null) {
            payManager = new PayManager(getContext(), "diamonds");
            payManager.setResultListener(new RechargeResultListener() {
                @Override
                public void onRechargeResult(RechargeInfo rechargeInfo, boolean success, int errorCode) {
                    // Failed results are ignored here; the view stays open so the user can retry.
                    if (success) {
                        if (sourceType > 0) {
                            EventPaySuccess paySuccess = new EventPaySuccess();
                            paySuccess.setRechargeType("diamonds");
                            paySuccess.setSourceType(sourceType);
                            EventBus.getDefault().post(paySuccess);
                        }
                        onCloseClick();
                    }
                }

            });
        }
        // A null sourcePageInfo leaves whatever the manager already holds.
        if (sourcePageInfo != null) {
            payManager.setSourcePageInfo(sourcePageInfo);
        }
        return payManager;
    }

    /**
     * The spinner is shown before the request, and the coupon request is fired right after it
     * without waiting, so the two responses can arrive in either order.
     */
    private void getRechargeData() {
        loadingView.showState(true, false, "");
        ServiceLocator.get(VipRechargeHelper.class).loadGemstoneGoods(requestTag, new ResponseCallback<List<GemstoneGoods>>() {
            @Override
            public void onSuccess(List<GemstoneGoods> data, int status, String msg) {
                // Skips all view updates when the hosting context has already gone away.
                if (!ActivityUtils.isContextAlive(getContext())) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.showStateRes(false, false, R.string.msg_network_error);
                }
                goodsList = data;
                // Coupons must be applied before setItems, so the items the adapter first binds
                // already carry their coupon info when coupons arrived first.
                applyCashCoupons(goodsList);
                goodsAdapter.setItems(goodsList);
                // Always selects the first item after a load, which also recomputes the coupon tip
                // and the price text.
                setUpSelectedItem(0);
            }

            @Override
            public void onFailure(int status, int errCode, String errMsg) {
                super.onFailure(status, errCode, errMsg);
                if (loadingView != null) {
                    loadingView.showState(false, true, "");
                }
                // An empty list leaves the adapter with no items, so the RecyclerView falls back
                // to its empty view, loadingView, showing the error state.
                if (goodsAdapter != null) {
                    goodsAdapter.setItems(Collections.emptyList());
                }
            }
        });
        getCashCouponList();
    }

    private void initRecyclerView() {
        // Goods scroll sideways; each item is offset by 15dp horizontally and 12dp vertically
        // whatever its position.
        mRechargeRecyclerView.setLayoutManager(new LinearLayoutManagerFix(
                getContext(), RecyclerView.HORIZONTAL, false));
        int horSpace = DensityUtils.dpToPx(15f);
        int verSpace = DensityUtils.dpToPx(12f);
        VerticalItemDecoration recyclerDecoration =
                new VerticalItemDecoration.Builder(getContext())
                        .setDividerSize(0)
                        .setShowDivider()
                        .setOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int i, RecyclerView recyclerView) {
                                return new int[]{horSpace, verSpace};
                            }
                        })
                        .build();
        mRechargeRecyclerView.addItemDecoration(recyclerDecoration);
        // loadingView doubles as the empty view, so its loading and error states appear whenever
        // the adapter has no items.
        mRechargeRecyclerView.setEmptyView(loadingView);
        loadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button for a moment keeps quick repeated taps from starting
                // several reloads.
                ComicUtils.disableViewForSecond(v);
                getRechargeData();
            }
        });
        goodsAdapter = new GemstoneGoodsAdapter(getContext(), 2);
        mRechargeRecyclerView.setAdapter(goodsAdapter);
    }

    /**
     * ButterKnife.bind must run before init, because init reads the bound views immediately.
     */
    private void initView() {
        requestTag = toString();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_recharge_diamond, null));
        ButterKnife.bind(this);
        init();
    }

    @OnClick({R.id.ivBack, R.id.tvTitle, R.id.tvPayPrice, R.id.couponLayout})
    public void onClick(View v) {
        // Applied to every handled view, on top of the debouncing listener that the binding class
        // installs.
        ComicUtils.disableViewBriefly(v);
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.tvTitle:
                onCloseClick();
                break;
            case R.id.tvPayPrice:
                onPayClick();
                break;
            case R.id.couponLayout:
                showCouponDialog(selectedGoods);
                break;
            default:
                break;
        }
    }

    /**
     * Resetting sourceType first means a later successful payment posts no EventPaySuccess until
     * setSourceType is called again. Closing is delegated to the listener; with none set, nothing
     * visible happens.
     */
    private void onCloseClick() {
        sourceType = 0;
        if (purchaseListener != null) {
            purchaseListener.onRechargeDiamondShow(this);
        }
    }

    private void onPayClick() {
        // The click is reported before the login check, so a tap by a logged-out user is still
        // counted.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(getSourcePageInfo().getSourcePageName())
                .setButtonText("立即充值").build());
        // A logged-out user gets the login dialog and no payment is started.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(getContext(), 6);
            return;
        }
        if (selectedGoods != null) {
            RechargeInfo rechargeInfo = getPayManager().buildGemstoneInfoWithCoupon(selectedGoods);
            rechargeInfo.rechargeGoodsType = 3;
            getPayManager().payWithType(mPaySelectLayout.getPayType(), rechargeInfo);
            reportGoodsClick(selectedGoods);
        }
    }

    /**
     * If goods are not loaded yet, applyCashCoupons returns false and the coupons are only stored;
     * the goods callback applies them later. Otherwise the list and both texts are refreshed.
     */
    private void setCashCouponBeanList(List<CashCouponBean> cashCouponList) {
        if (cashCouponInfo == null) {
            cashCouponInfo = new GemstoneCashCouponInfo();
        }
        cashCouponInfo.setCouponBeans(cashCouponList);
        if (applyCashCoupons(goodsList)) {
            goodsAdapter.notifyDataSetChanged();
            refreshCouponView();
            refreshPriceText();
        }
    }

    /**
     * A negative position is moved to 0 before use. The adapter's selected position is set even
     * when the list is empty.
     */
    private void setUpSelectedItem(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        if (goodsList != null && !goodsList.isEmpty()) {
            selectedGoods = CollectionUtils.safeGet(goodsList, pos);
        }
        goodsAdapter.setSelectedPosition(pos);
        refreshCouponView();
        refreshPriceText();
    }

    /**
     * The dialog opens only when the item has coupon info with at least one coupon; otherwise the
     * tap does nothing.
     */
    private void showCouponDialog(GemstoneGoods diamondBuyGoods) {
        if (diamondBuyGoods != null
                && diamondBuyGoods.getItemGemstoneCashCouponInfo() != null
                && CollectionUtils.isListNotEmpty(diamondBuyGoods.getItemGemstoneCashCouponInfo().getCouponBeans())) {
            // Any earlier dialog is dismissed and dropped so that only one is open at a time.
            if (couponDialog != null) {
                if (couponDialog.isShowing()) {
                    couponDialog.dismiss();
                }
                couponDialog = null;
            }
            couponDialog = new CouponSelectBottomDialog(getContext(), diamondBuyGoods.getItemGemstoneCashCouponInfo(), 2);
            couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onCouponDialogDismiss();
                }
            });
            couponDialog.show();
        }
    }

    /**
     * Returns true only when both the coupon template and a non-empty goods list exist. Each item
     * gets a separate clone, so a coupon chosen for one item does not change another.
     */
    private boolean applyCashCoupons(List<GemstoneGoods> goodsList) {
        if (cashCouponInfo != null && CollectionUtils.isListNotEmpty(goodsList)) {
            for (GemstoneGoods goods : goodsList) {
                GemstoneCashCouponInfo couponInfo = cashCouponInfo.clone();
                couponInfo.resetData(goods);
                goods.setItemGemstoneCashCouponInfo(couponInfo);
            }
            return true;
        }
        return false;
    }

    private void refreshCouponView() {
        if (selectedGoods != null && couponContentHintTxt != null) {
            CashCouponManager.bindCouponTip(couponLayout, couponContentHintTxt, selectedGoods.getItemGemstoneCashCouponInfo());
        }
    }

    /**
     * Falls back to the plain label when nothing is selected. Example: price 1000 with a coupon
     * value of 300 passes 700 to the formatter with scale 2. A coupon of 1200 is clamped to 0, and
     * a coupon of 0 shows the full price.
     */
    private void refreshPriceText() {
        String formatStr = "";
        if (selectedGoods != null) {
            int finalPrice = selectedGoods.getCurrentCashCouponPrice();
            String priceStr;
            if (finalPrice > 0) {
                priceStr = DecimalUtils.formatLongScaled(Math.max(selectedGoods.price - finalPrice, 0), 2);
            } else {
                priceStr = DecimalUtils.formatLongScaled(selectedGoods.price, 2);
            }
            formatStr = String.format(getContext().getString(R.string.buy_diamonds_immediately_str_num), priceStr);
        }
        if (TextUtils.isEmpty(formatStr)) {
            formatStr = getContext().getString(R.string.buy_diamonds_immediately_str);
        }
        tvPayPrice.setText(formatStr);
    }

    /**
     * Runs after the coupon dialog closes, so the chosen coupon shows on the item and in the
     * price.
     */
    private void onCouponDialogDismiss() {
        if (goodsAdapter != null) {
            goodsAdapter.update(selectedGoods);
        }
        refreshCouponView();
        refreshPriceText();
    }

    /**
     * Each call writes POPUP_WINDOW_ID into the stored info before returning it; the result can be
     * null if none was set.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo != null) {
            sourcePageInfo.setPopup_window_id(POPUP_WINDOW_ID);
        }
        return sourcePageInfo;
    }

    public void hideBackButton() {
        if (ivBack != null) {
            ivBack.setVisibility(GONE);
        }
        if (tvTitle != null) {
            // The cast assumes tvTitle sits inside a LinearLayout; the 15dp margin takes the place
            // of the hidden back button.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(15);
            tvTitle.setLayoutParams(params);
        }
    }

    public void release() {
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
    }

    public void onPause() {
        if (payManager != null) {
            payManager.dismissLoading();
        }
    }

    public void refresh() {
        // 刷新钻石余额 & 代金券状态
        refreshBalance();
        getCashCouponList();
    }

    /**
     * The order matters: initRecyclerView creates goodsAdapter, which bindAdapterListener and the
     * load callbacks use.
     */
    void init() {
        refreshBalance();
        initRecyclerView();
        bindAdapterListener();
        getRechargeData();
    }

    private void getCashCouponList() {
        // The result goes to setCashCouponBeanList; failures fall to the default callback behavior
        // with no handling here.
        ServiceLocator.get(VipRechargeHelper.class).loadCashCoupons(2, requestTag, new ResponseCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> data, int status, String msg) {
                setCashCouponBeanList(data);
            }

        });
    }

    /**
     * A null item sends no report.
     */
    private void reportGoodsClick(GemstoneGoods goods) {
        if (goods == null) {
            return;
        }
        ReaderReportHelper.reportDiamondRechargeClick(getSourcePageInfo().getSourcePageName(), goods, getSourcePageInfo());
    }

    void bindAdapterListener() {
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                ComicUtils.disableViewBriefly(view);
                // A tap selects the item at its adapter position, which updates selectedGoods, the
                // coupon tip and the price.
                setUpSelectedItem(position);
            }
        });
    }

    public void setOnPurchaseViewListener(PurchaseViewListener viewListener) {
        this.purchaseListener = viewListener;
    }

    /**
     * Stores a copy, so later changes to the caller's object do not affect this view. A null
     * argument keeps the previous value.
     */
    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        if (sourcePageInfo != null) {
            this.sourcePageInfo = sourcePageInfo.copy();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void refreshBalance() {
        // Shows the diamond count from UserManager at the time of the call; refresh and init call
        // it again.
        mBalanceView.setText(getContext().getString(R.string.star_coin_gemstone, UserManager.getInstance().getDiamonds()));
    }

    public RechargeDiamondView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RechargeDiamondView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
