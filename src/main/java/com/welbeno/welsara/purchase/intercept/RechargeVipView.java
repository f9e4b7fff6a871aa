/*
 * Lets the user pick a diamond or gold VIP package, a coupon, a packaging add-on and a pay method,
 * then starts a recharge. Construction inflates the layout, binds views, attaches a
 * RechargeVIPPresenter and wires the tabs, loading view, package list and pay selector. The
 * presenter answers through MineVipView callbacks such as showRechargeData and setCashCouponList,
 * and each of them funnels into refreshVipList. refreshVipList picks the active tab's list,
 * selects its first package and redraws the coupon tip, add-on and price. selectedItem is the
 * state shared by item clicks, the coupon dialog, the price and pay(), while showError is the path
 * by which the host listener is notified.
 */
package com.welbeno.welsara.purchase.intercept;

import android.app.Activity;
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
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestBean;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.common.PageTabStrip;
import com.welbeno.welsara.dialog.ReceiveCashCouponDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.MineVipView;
import com.welbeno.welsara.mine.vip.RechargeVIPPackagingCommodityView;
import com.welbeno.welsara.mine.vip.RechargeVIPPresenter;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipRechargeAdapter;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.CouponSelectBottomDialog;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import welsara.trace_event.bean.ExpUiInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Vip充值页面
 */
public class RechargeVipView extends FrameLayout implements MineVipView,
        ExpUiInfoProvider<VipTraceInfo> {

    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;

    @BindView(R.id.rechargeRecyclerView)
    RecyclerViewEmpty mRechargeRecyclerView;
    @BindView(R.id.tvCouponContent)
    TextView tvCouponContent;
    @BindView(R.id.layoutUseCoupon)
    LinearLayout layoutUseCoupon;
    @BindView(R.id.pay_select_layout)
    PaySelectLayout paySelectLayout;
    @BindView(R.id.tvPayPrice)
    TextView tvPayPrice;
    @BindView(R.id.ptsVipTab)
    PageTabStrip ptsVipTab;
    @BindView(R.id.view_recharge_vip_packaging_commodity)
    RechargeVIPPackagingCommodityView view_recharge_vip_packaging_commodity;
    @BindView(R.id.tv_cash_coupon_tips)
    TextView tvCashCouponTips;
    @BindView(R.id.ll_get_cash_coupon)
    View llGetCashCoupon;
    /**
     * Set by setSourcePageInfo. While it is null, getScreenName returns an empty string and the
     * trace info falls back to the last screen URL from SensorsDataAPI.
     */
    private SourcePageInfo sourcePageInfo;

    /**
     * The package currently chosen. It is reset to the first entry whenever refreshVipList runs
     * with a non-empty list, and it is read for the price, the coupon tip, the add-on view and
     * pay().
     */
    private RechargeVipCouponAdapter selectedItem;

    private VipRechargeAdapter vipAdapter;
    /**
     * The same list reference is handed to every package by attachCoupons. setCashCouponList
     * replaces it and setCashCoupon appends to it.
     */
    private List<CashCouponBean> cashCouponList;
    private CouponSelectBottomDialog couponDialog;
    /**
     * Pay method code taken from PaySelectLayout. updatePayLayout forces it to "3" for
     * auto-renewing packages, and pay() passes it to startRecharge.
     */
    private String payType;
    private RechargeVIPPresenter presenter;
    /**
     * Derived from this instance's toString and used by destroy to dispose the Rx work registered
     * under it.
     */
    private final String tag = toString();
    private PurchaseViewListener purchaseListener;

    private DataRechargeVip rechargeData;
    /**
     * Stamped onto the stored source page info by getSourcePageInfo.
     */
    public static final String POPUP_WINDOW_ID = "06007002";
    /**
     * 0 shows the diamond list and 1 the gold list; the tab handler maps every position other than
     * 1 to 0.
     */
    private int vipTabIndex = 0;

    /**
     * Every constructor runs initView, so the layout, bindings, presenter and listeners exist as
     * soon as the view is built.
     */
    public RechargeVipView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RechargeVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RechargeVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A null list is returned unchanged, and refreshVipList then keeps the previous selection.
     */
    private List<RechargeVipCouponAdapter> attachCoupons(List<RechargeVipCouponAdapter> couponAdapters) {
        if (couponAdapters != null) {
            for (RechargeVipCouponAdapter couponAdapter : couponAdapters) {
                couponAdapter.setCouponList(cashCouponList);
            }
        }
        return couponAdapters;
    }

    /**
     * An auto-renewing package forces pay type "3" and disables QQ and WeChat. A null package or
     * any other package re-enables both options without touching the current pay type.
     */
    private void updatePayLayout(RechargeVipCouponAdapter currentItem) {
        if (paySelectLayout == null) {
            return;
        }
        if (currentItem != null && currentItem.buildRechargeVipBean().isAutoRenew()) {
            this.payType = "3";
            paySelectLayout.setSelectPayType("3");
            paySelectLayout.setQqEnabled(false);
            paySelectLayout.setWechatEnabled(false);
        } else {
            paySelectLayout.setQqEnabled(true);
            paySelectLayout.setWechatEnabled(true);
        }
    }


    /**
     * The get-coupon entry is visible only in the cash coupon B arm of the A/B test, and the tip
     * text is replaced only when the test supplies a non-empty description.
     */
    private void refreshCashCouponTips() {
        ABTestBean bean = ABTestManager.getInstance().getBean();
        if (bean.ab_map.isCash_couponB()) {
            if (!TextUtils.isEmpty(bean.count_description)) {
                tvCashCouponTips.setText(bean.count_description);
            }
            llGetCashCoupon.setVisibility(VISIBLE);
        } else {
            llGetCashCoupon.setVisibility(GONE);
        }
    }

    /**
     * The add-on view later reports changes through the CommodityCallBack that initListeners
     * installs, which recomputes the price.
     */
    private void refreshPackagingCommodity() {
        if (selectedItem != null && view_recharge_vip_packaging_commodity != null) {
            view_recharge_vip_packaging_commodity.setPageInfo(getABExpUiInfo());
            view_recharge_vip_packaging_commodity.setPackagingCommodityItem(selectedItem.buildRechargeVipBean());
        }
    }

    /**
     * The shown price is the coupon-discounted package price plus the selected add-on price. For
     * example, 1800.5 plus 300.0 gives 2100.5, which the int cast turns into 2100 before it is
     * formatted with scale 2.
     */
    private void refreshPayPrice() {
        if (tvPayPrice != null) {
            if (selectedItem != null && selectedItem.buildRechargeVipBean() != null) {
                RechargeVIPBean bean = selectedItem.buildRechargeVipBean();
                double discountPrice = bean.getDiscountPrice(selectedItem.getCurrentCouponBean());
                double selectedPackagingCommodity = RechargeVIPPackagingCommodityView.getSelectedPrice(bean.getPackagingCommodityItem());
                int price = (int) (discountPrice + selectedPackagingCommodity);
                tvPayPrice.setText(formatStringSafe(R.string.buy_diamonds_immediately_str_num, DecimalUtils.formatLongScaled(price, 2)));
            }
        }
    }

    /**
     * Falls back to an empty string when no context is available.
     */
    private String getStringSafe(@StringRes int resId) {
        if (getContext() == null) {
            return "";
        }
        return getContext().getString(resId);
    }

    /**
     * Does nothing until rechargeData arrives. It then attaches coupons to the active tab's list,
     * selects the first package and syncs the pay selector. Because the first package is
     * reselected on each call, a tab switch, a new coupon list or new data discards the user's
     * earlier pick.
     */
    private void refreshVipList() {
        if (rechargeData == null) {
            return;
        }
        List<RechargeVipCouponAdapter> vipList;

        if (isGoldVipTab()) {
            vipList = attachCoupons(rechargeData.getRechargeGoldVipList());
        } else {
            vipList = attachCoupons(rechargeData.getRechargeDiamondsVipList());
        }

        // An empty or null list leaves selectedItem unchanged.
        if (CollectionUtils.isListNotEmpty(vipList) && (vipList.get(0) instanceof RechargeVipCouponAdapter)) {
            selectedItem = vipList.get(0);
            updatePayLayout(selectedItem);
        }
        // Until initRecyclerView creates the adapter, only the selection and the pay layout are
        // updated.
        if (vipAdapter == null) {
            return;
        }
        vipAdapter.setItems(vipList);
        refreshCouponContent();
        refreshPackagingCommodity();
        refreshPayPrice();
    }

    /**
     * Any dialog still showing is closed before a new one opens for the selected package. On
     * dismiss, the package's row, the coupon tip and the price are redrawn, so whatever the dialog
     * changed on that package becomes visible.
     */
    private void showCouponDialog(Context context) {
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
        couponDialog = new CouponSelectBottomDialog(context, selectedItem);
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (vipAdapter != null) {
                    vipAdapter.update(selectedItem);
                    refreshCouponContent();
                    refreshPayPrice();
                }
            }
        });
        couponDialog.show();
    }

    /**
     * Works like getStringSafe but with format arguments.
     */
    private String formatStringSafe(@StringRes int resId, Object... objects) {
        if (getContext() == null) {
            return "";
        }
        return getContext().getString(resId, objects);
    }

    /**
     * Nothing is bound while the view has no hosting activity. bindCouponTip fills both the coupon
     * row and its text from selectedItem.
     */
    private void refreshCouponContent() {
        if (tvCouponContent != null && getActivity() != null) {
            CashCouponManager.bindCouponTip(layoutUseCoupon, tvCouponContent, selectedItem);
        }
    }

    /**
     * Sets up the horizontal package list only once. Later calls find an adapter already attached
     * and only refresh the data, so no second decoration or click listener is added.
     */
    private void initRecyclerView() {
        if (mRechargeRecyclerView.getAdapter() != null) {
            refreshVipList();
            return;
        }
        // The offset provider reads rechargeData each time it is asked, so the offsets follow
        // whichever item style the latest data reports.
        int topOffset = DensityUtils.dpToPx(8f);
        int unitLeftOffset = DensityUtils.dpToPx(15f);
        int unitRightOffset = DensityUtils.dpToPx(13.5f);
        VerticalItemDecoration itemDecoration = new VerticalItemDecoration.Builder(getActivity())
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView recyclerView) {
                        // new item style uses equal offsets on both sides
                        if (rechargeData != null && rechargeData.isNewItemType()) {
                            return new int[]{topOffset, topOffset};
                        }
                        return new int[]{unitLeftOffset, unitRightOffset};
                    }
                })
                .build();
        mRechargeRecyclerView.addItemDecoration(itemDecoration);
        mRechargeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // initListeners passes the pay selector's current type to this adapter right after this
        // method returns.
        vipAdapter = new VipRechargeAdapter(getActivity(), payType);
        mRechargeRecyclerView.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup adapter, View view, Object item, int position) {
                // Tapping the already selected package is ignored.
                if (selectedItem == item) {
                    return;
                }
                if (item instanceof RechargeVipCouponAdapter) {
                    RechargeVipCouponAdapter couponItem = (RechargeVipCouponAdapter) item;
                    // The coupon tip and the price are redrawn only when the adapter reports a
                    // change, while the pay layout and add-on are updated on every new selection.
                    boolean selectChange = vipAdapter.selectItem(couponItem);
                    selectedItem = couponItem;
                    if (selectChange) {
                        refreshCouponContent();
                        refreshPayPrice();
                    }
                    updatePayLayout(selectedItem);
                    refreshPackagingCommodity();
                }
            }
        });
        refreshVipList();
    }

    /**
     * The loading view is also the list's empty view, so it shows while the list has no items. Its
     * retry button asks the presenter for a full refresh.
     */
    private void initLoadingView() {
        mRechargeRecyclerView.setEmptyView(mLoadingView);
        mLoadingView.showState(true, false, "");
        mLoadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshAll(true);
            }
        });
    }

    /**
     * Tab 0 is diamond VIP and tab 1 is gold VIP, which matches isGoldVipTab. A tap stores the
     * index and rebuilds the list, and that selects the first package of the chosen tab.
     */
    private void initTabs() {
        List<String> tabTitles = new ArrayList<>(2);
        tabTitles.add(getStringSafe(R.string.diamonds_vip));
        tabTitles.add(getStringSafe(R.string.gold_vip));
        ptsVipTab.setTitlesWithPosition(tabTitles, vipTabIndex);
        ptsVipTab.setOnPagerTitleItemClickListener(new PageTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                vipTabIndex = position != 1 ? 0 : 1;
                refreshVipList();
            }
        });
    }

    /**
     * The layout is inflated with no parent and then added to this frame before ButterKnife binds
     * to it. The presenter must exist before initListeners, because that method calls
     * presenter.refreshAll.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recharge_vip, null);
        addView(rootView);
        ButterKnife.bind(this, rootView);
        initPresenter();
        initListeners();
    }

    /**
     * Recomputes the shown price whenever the add-on choice changes.
     */
    private RechargeVIPPackagingCommodityView.CommodityCallBack getPackagingCommodityViewCallBack() {
        return new RechargeVIPPackagingCommodityView.CommodityCallBack() {
            @Override
            public void onChanged() {
                refreshPayPrice();
            }
        };
    }

    public void pausePresenter() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * When the updated user holds a valid VIP, the host is notified through showError, the same
     * path the back button takes.
     */
    public void onUserUpdated(UserBean userBean) {
        if (userBean != null) {
            if (userBean.isValidVip()) {
                showError();
            }
        }
    }

    /**
     * The tabs, loading view and list are built before refreshAll, so results from the presenter
     * find an adapter to fill. The pay type is then read from the selector and pushed to the
     * adapter, and the selector listener keeps payType and the adapter in step afterwards.
     */
    void initListeners() {
        initTabs();
        initLoadingView();
        initRecyclerView();
        presenter.refreshAll(true);
        refreshCashCouponTips();

        this.payType = paySelectLayout.getPayType();
        if (vipAdapter != null) {
            vipAdapter.updatePayType(payType, false);
        }
        paySelectLayout.setOnSelectPayTypeListener(new PaySelectLayout.OnSelectPayTypeListener() {
            @Override
            public void onPayTypeSelected(String payTypeSelected, String rawPayType) {
                payType = payTypeSelected;
                if (vipAdapter != null) {
                    vipAdapter.updatePayType(payType, false);
                }
            }
        });

        view_recharge_vip_packaging_commodity.setCallBack(getPackagingCommodityViewCallBack());
    }

    /**
     * A logged-out user gets the login dialog instead of a purchase. With nothing selected, a
     * toast is shown instead.
     */
    public void pay() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(getActivity(), 6);
            return;
        }
        if (selectedItem != null && selectedItem.buildRechargeVipBean() != null) {
            RechargeVIPBean bean = selectedItem.buildRechargeVipBean();
            // getSourcePageInfo stamps POPUP_WINDOW_ID onto the stored object before it is used
            // for both the recharge and the report.
            SourcePageInfo sourcePageInfo = getSourcePageInfo();
            presenter.startRecharge(payType, bean, sourcePageInfo);
            // With no page info set, the screen name is "" and the report leaves out the source fields.
            ReaderReportHelper.reportVipRechargeClick(getScreenName(), -1, selectedItem, sourcePageInfo);
        } else {
            ToastHelper.getInstance().show(R.string.pay_empty_item_tips);
        }
    }

    /**
     * Appends the new coupon and rebuilds the list, which reselects the first package. It then
     * makes this coupon that package's current coupon and redraws the tip and the price.
     */
    @Override
    public void setCashCoupon(CashCouponBean cashCoupon) {
        if (cashCouponList == null) {
            cashCouponList = new ArrayList<>();
        }
        cashCouponList.add(cashCoupon);
        refreshVipList();
        if (selectedItem != null) {
            selectedItem.setCurrentCouponBean(cashCoupon);
            refreshCouponContent();
            refreshPayPrice();
        }
    }

    /**
     * An existing presenter is reused. It is bound to the activity's lifecycle only when the
     * activity is a LifecycleOwner.
     */
    void initPresenter() {
        if (presenter == null) {
            presenter = new RechargeVIPPresenter();
        }
        if (getActivity() instanceof LifecycleOwner) {
            presenter.bindOwner((LifecycleOwner) getActivity());
        }
        presenter.attachView(this);
    }

    @Override
    public String getScreenName() {
        if (sourcePageInfo == null) {
            return "";
        } else {
            return sourcePageInfo.getSourcePageName();
        }
    }

    /**
     * Stamps the popup id onto the stored object itself and returns it. The result is null when no
     * page info was ever set.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo != null) {
            sourcePageInfo.setPopup_window_id(POPUP_WINDOW_ID);
        }
        return sourcePageInfo;
    }

    /**
     * Only forwards this view to the host's onRechargeVipShow; with no listener registered,
     * nothing happens.
     */
    @Override
    public void showError() {
        if (purchaseListener != null) {
            purchaseListener.onRechargeVipShow(RechargeVipView.this);
        }
    }

    /**
     * This view ignores the loading, content, empty-state, refresh-finish, upgrade, comic,
     * pendant, tips and retention callbacks.
     */
    @Override
    public void setLoading(boolean isLoadMoreEnable) {
    }

    @Override
    public void hideContent() {
    }

    /**
     * Always reports true to the presenter.
     */
    @Override
    public boolean isRefreshing() {
        return true;
    }

    @Override
    public void showEmpty() {
    }

    /**
     * On success the data is stored and the list rebuilt. On failure the earlier data is kept, and
     * the loading view's state changes only when the list is empty, so packages already shown stay
     * visible.
     */
    @Override
    public void showRechargeData(DataRechargeVip dataRechargeVip, boolean isSuccess) {
        if (isSuccess) {
            this.rechargeData = dataRechargeVip;
            refreshVipList();
        }
        if (!isSuccess) {
            if (vipAdapter != null && vipAdapter.getItemCount() == 0) {
                mLoadingView.showState(false, true, "");
            }
        }
    }

    @Override
    public void finishRefresh() {
    }

    /**
     * May be null when the context does not lead to an activity; refreshCouponContent checks for
     * that.
     */
    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public void showVipUpgrade(DataVipUpgrade dataVipUpgrade) {
    }

    @Override
    public void setComicList(List<MulItem> list) {
    }

    @Override
    public void setPendantAndStyleData(List<DefaultMulItem> list) {
    }

    @Override
    public void setUserTips(XnOpOposInfo bean) {
    }

    @Override
    public void setShouldRetainUser(boolean shouldRetainUser) {
    }

    /**
     * Back is routed through showError, which notifies the host listener.
     */
    @OnClick({R.id.ivBack, R.id.tvPayPrice, R.id.ll_get_cash_coupon, R.id.layoutUseCoupon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_get_cash_coupon:
                new ReceiveCashCouponDialog(v.getContext(), true).show();
                break;
            case R.id.layoutUseCoupon:
                showCouponDialog(v.getContext());
                break;
            case R.id.ivBack:
                showError();
                break;
            case R.id.tvPayPrice:
                pay();
                break;
        }
    }

    /**
     * Replaces the shared coupon list and rebuilds the list, which also resets the selection to
     * the first package.
     */
    @Override
    public void setCashCouponList(List<CashCouponBean> cashCouponListAfterShow) {
        this.cashCouponList = cashCouponListAfterShow;
        refreshVipList();
    }

    /**
     * A null argument keeps the previous page info. In either case the presenter receives trace
     * info rebuilt from the current state.
     */
    public void setSourcePageInfo(SourcePageInfo pageInfo) {
        if (pageInfo != null) {
            this.sourcePageInfo = pageInfo.copy();
        }
        if (presenter != null) {
            presenter.setPageInfo(getABExpUiInfo());
        }
    }

    /**
     * Disposes the Rx work tagged with this instance and tears down the presenter.
     */
    public void destroy() {
        RxUtils.disposeByTag(tag);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void setOnPurchaseViewListener(PurchaseViewListener purchaseDialogListener) {
        this.purchaseListener = purchaseDialogListener;
    }

    @Override
    public RechargeVipCouponAdapter getVipRechargeView() {
        return selectedItem;
    }

    /**
     * Builds new trace info on each call, with fixed page identifiers. positionId falls back to
     * the last screen URL whenever the screen name is empty, but extraInfo falls back only when no
     * page info was set at all.
     */
    @Override
    public VipTraceInfo getABExpUiInfo() {
        VipTraceInfo traceInfo = new VipTraceInfo(
                "chapter_unlock_vip_pop_page",
                "\u7ae0\u8282\u89e3\u9501\u5f39\u6846\u9875");
        traceInfo.pageName = "info_2_chapter_unlock_vip_pop_page";
        String screenName = getScreenName();
        traceInfo.positionId = TextUtils.isEmpty(screenName) ? SensorsDataAPI.sharedInstance().getLastScreenUrl() : screenName;
        traceInfo.extraInfo = sourcePageInfo == null ? SensorsDataAPI.sharedInstance().getLastScreenUrl() : sourcePageInfo.getSourcePageName();
        return traceInfo;
    }

    public boolean isGoldVipTab() {
        return vipTabIndex == 1;
    }
}
