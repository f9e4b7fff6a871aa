/*
 * Renders the top block of a VIP recharge page as one multi-type list item: the user card,
 * diamond/gold tabs, privilege grid, recharge packages, gift bags, coupon banner, price and
 * pay-type picker. Data comes in through public setters that can run before or after `bind`. Each
 * setter stores its value and refreshes only the views that already exist, and `bind` rebinds the
 * views and replays the stored state. `selectedPackage` is the shared hub: `refreshRechargeData`
 * or a package click sets it, and it drives the coupon row, gift bags, price, packaging view and
 * pay type, and is pushed to `vipCallback`. `vipCardType` picks which package list and VIP labels
 * are used.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestBean;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.common.PageTabStrip;
import com.welbeno.welsara.dialog.AutoRenewDialog;
import com.welbeno.welsara.dialog.ReceiveCashCouponDialog;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.AutoRenewalActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPPackagingCommodityView;
import com.welbeno.welsara.mine.vip.VipRechargeCallback;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.mine.vip.VipTypeAnnouncementDialog;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.VipUpgradeInfo;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.bean.VipUserInfoHelper;
import com.welbeno.welsara.mine.vip.component.CouponSelectBottomDialog;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.dialog.GeneralDialog;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.TextHelper;
import com.cytatro.widget.TimerTextView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import config.UrlConstants;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import com.cytatro.utils.LogUtils;
import utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class VipPageTopItem extends DefaultMulItem implements PageTabStrip.OnTabClickListener, View.OnClickListener,
        PaySelectLayout.OnSelectPayTypeListener {

    /**
     * Card-type constants. `TYPE_ONE` is the gold card and `TYPE_NONE` the diamond card, matching
     * the tab order built in `initVipTabs` (diamonds at 0, gold at 1).
     */
    private @interface VipCardTypeDef {
        int TYPE_NONE = 0;
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
    }

    RecyclerView privilegeRecyclerView;
    RecyclerView rechargeRecyclerView;
    RecyclerView giftRecyclerView;
    RelativeLayout couponLayout;

    TextView feedbackText;
    TextView couponContent;
    View getCashCouponLayout;
    TextView getCashCouponText;
    TextView getCouponAction;
    ImageView enterCouponAction;
    View feedbackLayout;
    View giftBagsLayout;
    View giftBagsLine;
    TextView receiveGiftText;
    View layoutTop;

    SimpleDraweeView topBgImage;
    PaySelectLayout paySelectLayout;
    PageTabStrip vipTabStrip;
    LinearLayout vipTabRoot;
    TextView autoRenewText;
    LinearLayout autoRenewLayout;
    ImageView autoRenewIcon;
    TextView vipTimeText;
    TextView userNameText;
    SaManUserAvatarView avatarView;
    ImageView vipTagIcon;
    TextView priceText;
    ImageView couponContentIcon;
    TimerTextView expireTimer;
    ImageView vipQuestionTag;
    LinearLayout upgradeDiamondsLayout;
    TextView upgradeDiamondsText;
    ImageView upgradeDiamondsIcon;
    RechargeVIPPackagingCommodityView packagingCommodityView;

    /**
     * Index of the selected tab: 0 is diamond, 1 is gold. `updateVipCardType` derives it from the
     * user, and `onTabClick` overwrites it with the tapped position.
     */
    private int vipCardType;
    /**
     * Package whose coupons, gifts, price and pay rules are currently shown. It stays null until
     * recharge data has produced a list.
     */
    private RechargeVipCouponAdapter selectedPackage;
    private VipRechargeAdapter rechargeAdapter;
    private VipPrivilegeBAdapter privilegeAdapter;
    private VipRechargeGiftAdapter giftAdapter;
    private CouponSelectBottomDialog couponSelectDialog;
    ImageView selectIcon;

    private boolean giftFlag;
    private VipRechargeCallback vipCallback;
    private List<CashCouponBean> cashCoupons;
    private List<XnOpOposInfo> privilegeOpsList;
    private List<XnOpOposInfo> rechargeOpsList;
    private XnOpOposInfo operationInfo;

    /**
     * Which mode the cash-coupon banner is in: 0 none, 1 operation promo, 2 first-charge
     * countdown, 3 coupon entry from the A/B test. Clicks on the banner act only in modes 1 and 3.
     */
    private int couponState;
    /**
     * Set when the first-charge countdown ends, so the next `updateCashCouponState` skips that
     * coupon. `setCashCoupons` clears it.
     */
    private boolean countdownFinished;

    private DataRechargeVip dataRechargeVip;
    /**
     * Pay type string shared with `paySelectLayout` and `rechargeAdapter`. An auto-renew package
     * forces it to "3".
     */
    private String payType;
    private VipTraceInfo presenter;
    private String pageSource;
    public VipPageTopItem() {
        vipCardType = VipCardTypeDef.TYPE_NONE;
        couponState = 0;
        countdownFinished = false;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        bindViews(holder);
        initTabs();
        refreshUserInfo();
        initPrivilegeList(holder);
        updateCashCouponState();
        initGiftList(holder);
        initRechargeList(holder);
        updateReceiveGiftText();
    }

    /**
     * Reassigns every view field from the current holder, so a recycled holder never leaves stale
     * references. It also reapplies the stored pay type, the price and the auto-renew link
     * visibility.
     */
    private void bindViews(ViewHolder holder) {
        layoutTop = holder.getView(R.id.layoutTop);
        privilegeRecyclerView = holder.getView(R.id.privilegeRecyclerView);
        rechargeRecyclerView = holder.getView(R.id.rechargeRecyclerView);

        giftRecyclerView = holder.getView(R.id.giftRecyclerView);
        couponContent = holder.getView(R.id.couponContent);
        couponLayout = holder.getView(R.id.couponLayout);
        getCashCouponLayout = holder.getView(R.id.ll_get_cash_coupon);
        getCashCouponText = holder.getView(R.id.tv_get_cash_coupon);
        feedbackText = holder.getView(R.id.tv_feedback);
        feedbackLayout = holder.getView(R.id.ll_feedback);
        giftBagsLayout = holder.getView(R.id.layoutGiftBags);
        giftBagsLine = holder.getView(R.id.vLayoutGiftBagsLine);
        receiveGiftText = holder.getView(R.id.tvReceiveGift);
        topBgImage = holder.getView(R.id.sdv_top_bg);
        vipTabRoot = holder.getView(R.id.ll_vip_tab_root);
        autoRenewText = holder.getView(R.id.tv_auto_renew);
        autoRenewLayout = holder.getView(R.id.ll_auto_renew);
        autoRenewIcon = holder.getView(R.id.iv_auto_renew);
        vipTimeText = holder.getView(R.id.tv_vip_time);
        userNameText = holder.getView(R.id.tv_user_name);
        avatarView = holder.getView(R.id.iv_head);
        loginButton = holder.getView(R.id.tv_login_btn);
        priceText = holder.getView(R.id.tv_vip_price);
        vipTagIcon = holder.getView(R.id.iv_vip_tag);
        couponContentIcon = holder.getView(R.id.iv_couponContent);
        expireTimer = holder.getView(R.id.expireTimer);

        getCouponAction = holder.getView(R.id.tv_get_cash_coupon_action);
        enterCouponAction = holder.getView(R.id.iv_enter_coupon_action);
        vipQuestionTag = holder.getView(R.id.iv_vip_question_tag);
        vipTabStrip = holder.getView(R.id.vipTabStrip);
        upgradeDiamondsText = holder.getView(R.id.tv_upgrade_diamonds);
        upgradeDiamondsIcon = holder.getView(R.id.iv_upgrade_diamonds);
        upgradeDiamondsLayout = holder.getView(R.id.ll_upgrade_diamonds);
        selectIcon = holder.getView(R.id.img_sel);

        packagingCommodityView = holder.getView(R.id.view_recharge_vip_packaging_commodity);
        paySelectLayout = holder.getView(R.id.pay_select_layout);
        // Restores the pay type stored by `initPayType`, `setPayType` or an earlier selection onto
        // the freshly bound picker.
        paySelectLayout.setSelectPayType(payType);
        paySelectLayout.setOnSelectPayTypeListener(this);

        holder.setClickListeners(this, R.id.tvReceiveGift, R.id.couponLayout, R.id.tv_feedback, R.id.giftTitle
                , R.id.ll_get_cash_coupon, R.id.tvGoPrivilege, R.id.iv_vip_question_tag, R.id.iv_head
                , R.id.tv_login_btn, R.id.tv_user_name, R.id.rl_pay_btn_root, R.id.ll_auto_renew
                , R.id.ll_upgrade_diamonds, R.id.tv_vip_agreement, R.id.tv_auto_renew_vip, R.id.tv_agreement, R.id.img_sel);

        setTopBgDelayed();
        updatePriceText();
        TextView hintBuyVipText = holder.getView(R.id.tv_hint_buy_vip_immediately);
        // The button hint changes depending on whether the current user already holds a valid VIP.
        hintBuyVipText.setText(UserManager.getInstance().isValidVip() ? R.string.wallet_vip_bt2 : R.string.wallet_vip_bt1);

        autoRenewVipText = holder.getView(R.id.tv_auto_renew_vip);
        String autoContent = holder.getString(R.string.auto_renew_vip);
        int startColor = holder.getColor(R.color.color_41A1FF);
        // Colours the agreement text from index 1 to its end, which leaves the first character in
        // the default colour.
        autoRenewVipText.setText(TextHelper.setColorSpan(startColor, autoContent, 1, autoContent.length()));
        // selectedPackage may still be null here when data has not arrived yet.
        if (selectedPackage != null && selectedPackage.isAutoRenew()) {
            autoRenewVipText.setVisibility(View.VISIBLE);
        } else {
            autoRenewVipText.setVisibility(View.GONE);
        }
        // Each change inside the packaging view recomputes the total price through
        // `updatePriceText`.
        packagingCommodityView.setCallBack(createPackagingListener());
        couponContentIcon.setColorFilter(ResourceUtils.getColor(R.color.color_FF6656));
    }

    /**
     * Sets the header background 100 ms after binding instead of immediately. A new runnable is
     * posted on every bind.
     */
    private void setTopBgDelayed() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                topBgImage.setActualImageResource(R.mipmap.bg_vip_page_top_b);
            }
        };
        topBgImage.postDelayed(runnable, 100);
    }

    /**
     * Logged-out users get the login dialog instead of the feedback screen.
     */
    private void onFeedbackClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(view.getContext(), 6);
            return;
        }
        UserFeedBackActivity.startActivity(view.getContext());
    }

    /**
     * Opens the gift record screen with the current gift flag, after the same login check used for
     * feedback.
     */
    private void onGiftRecordClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(view.getContext(), 6);
            return;
        }
        VipGiftRecordActivity.start(view.getContext(), giftFlag);
    }

    /**
     * A non-null adapter means the list is already set up, so the decoration, layout manager and
     * adapter are created only once per RecyclerView.
     */
    private void initGiftList(ViewHolder holder) {
        if (giftRecyclerView.getAdapter() != null) {
            return;
        }
        // Turns off focus and nested scrolling so the horizontal gift strip does not pull focus or
        // scroll the outer page.
        disableRecyclerScroll(giftRecyclerView);
        int spacing = DensityUtils.dpToPx(15.0F);
        int spacing2 = DensityUtils.dpToPx(15.0F);
        VerticalItemDecoration itemDecoration = new VerticalItemDecoration.Builder(holder.getActivity())
                .setSpace(0).enableEdgeSpacing().setOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{spacing, spacing2};
                    }
                }).build();
        giftRecyclerView.addItemDecoration(itemDecoration);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        giftAdapter = new VipRechargeGiftAdapter(holder.getActivity(), R.layout.item_recharge_vip_gift_b);
        giftRecyclerView.setAdapter(giftAdapter);
    }

    /**
     * Builds a 4-column privilege grid with 10 dp / 14 dp offsets, then feeds it any operation
     * lists stored before the adapter existed.
     */
    private void initPrivilegeList(ViewHolder holder) {
        if (privilegeRecyclerView.getAdapter() != null) {
            return;
        }
        disableRecyclerScroll(privilegeRecyclerView);
        privilegeAdapter = new VipPrivilegeBAdapter(holder.getActivity());
        privilegeRecyclerView.setLayoutManager(new GridLayoutManagerFix(holder.getActivity(), 4));
        int spacing = DensityUtils.dpToPx(10.0F);
        int spacing2 = DensityUtils.dpToPx(14.0F);
        VerticalItemDecoration itemDecoration = new VerticalItemDecoration.Builder(holder.getActivity())
                .setSpace(0).enableEdgeSpacing().setOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{spacing, spacing2};
                    }
                }).build();
        privilegeRecyclerView.addItemDecoration(itemDecoration);
        privilegeRecyclerView.setAdapter(privilegeAdapter);
        privilegeAdapter.setXnOpPrivileges(privilegeOpsList, rechargeOpsList);
        privilegeAdapter.showPrivileges(vipCardType == VipCardTypeDef.TYPE_ONE);
    }

    /**
     * On a rebind this only reloads data into the existing adapter. On the first bind it builds
     * the list and then loads data through the same `refreshRechargeData` call.
     */
    private void initRechargeList(ViewHolder holder) {
        if (rechargeRecyclerView.getAdapter() != null) {
            refreshRechargeData();
            return;
        }
        disableRecyclerScroll(rechargeRecyclerView);
        final int newItemHSpacing = DensityUtils.dpToPx(15.0F);
        final int newItemVSpacing = DensityUtils.dpToPx(10.0F);
        final int hSpacing = DensityUtils.dpToPx(15.0F);
        final int vSpacing = DensityUtils.dpToPx(10.0F);
        VerticalItemDecoration itemDecoration = new VerticalItemDecoration.Builder(holder.getActivity())
                .setSpace(0).enableEdgeSpacing().setOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    // The offset provider runs at layout time, so the spacing follows whichever
                    // item style the current `dataRechargeVip` reports, even after that data is
                    // replaced.
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        if (dataRechargeVip != null && dataRechargeVip.isNewItemType()) {
                            return new int[]{newItemHSpacing, newItemVSpacing};
                        }
                        return new int[]{hSpacing, vSpacing};
                    }
                }).build();
        rechargeRecyclerView.addItemDecoration(itemDecoration);
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter starts with the stored pay type. Later changes reach it through `setPayType`
        // and `onPayTypeSelected`.
        rechargeAdapter = new VipRechargeAdapter(holder.getActivity(), payType);
        rechargeRecyclerView.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Tapping the package that is already selected does nothing. The identity
                // comparison works because items are the same objects as in the list.
                if (selectedPackage == data) {
                    return;
                }
                if (data instanceof RechargeVipCouponAdapter) {
                    RechargeVipCouponAdapter item = (RechargeVipCouponAdapter) data;
                    boolean isSelectedChanged = rechargeAdapter.selectItem(item);
                    selectedPackage = item;
                    // Coupon, gift and price views are refreshed only when the adapter reports a
                    // change or the package is auto-renew. Pay type, packaging and the auto-renew
                    // link are always updated.
                    if (isSelectedChanged || item.isAutoRenew()) {
                        refreshSelection();
                    }
                    updateAutoRenewPayType(selectedPackage);
                    updatePackagingCommodity();
                    if (selectedPackage.isAutoRenew()) {
                        autoRenewVipText.setVisibility(View.VISIBLE);
                    } else {
                        autoRenewVipText.setVisibility(View.GONE);
                    }
                }
            }
        });
        refreshRechargeData();
    }

    /**
     * Does nothing until recharge data has arrived. It reloads the package list for the current
     * card type, attaches the latest cash coupons to every package and then re-runs every view
     * that depends on the selection.
     */
    private void refreshRechargeData() {
        if (dataRechargeVip == null) {
            return;
        }
        List<RechargeVipCouponAdapter> rechargeData;
        if (isGoldVipCard()) {
            List<RechargeVipCouponAdapter> goldVipList = dataRechargeVip.getRechargeGoldVipList();
            rechargeData = bindCoupons(goldVipList);
        } else {
            List<RechargeVipCouponAdapter> diamondsVipList = dataRechargeVip.getRechargeDiamondsVipList();
            rechargeData = bindCoupons(diamondsVipList);
        }
        // Picks the first package as a fallback selection for the case where no adapter exists
        // yet.
        if (CollectionUtils.isListNotEmpty(rechargeData) && rechargeData.get(0) != null) {
            selectedPackage = rechargeData.get(0);
        }
        if (rechargeAdapter != null) {
            // Once the adapter exists, its own selection after the reload replaces the first-item
            // fallback.
            rechargeAdapter.setRechargeList(rechargeData, 1);
            selectedPackage = rechargeAdapter.getSelectedItem();
        }
        updateAutoRenewPayType(selectedPackage);
        updatePackagingCommodity();
        // Runs after `selectedPackage` is final, so the callback, coupon row, gifts and price all
        // see the same package.
        refreshSelection();
        updateCashCouponState();
    }

    /**
     * Hands the selected package to the hosting callback and refreshes the coupon row, gift bags
     * and price for it.
     */
    private void refreshSelection() {
        if (vipCallback != null) {
            vipCallback.setRechargeAdapter(selectedPackage);
        }
        updateCouponView();
        updateGiftBags();
        updatePriceText();
    }

    /**
     * Shows the gift section and its divider only when the selected package lists exclusive gift
     * bags. The adapter always gets the list, even an empty one.
     */
    private void updateGiftBags() {
        if (selectedPackage != null && selectedPackage.buildRechargeVipBean() != null && giftAdapter != null) {
            boolean isEmpty = CollectionUtils.isListEmpty(selectedPackage.buildRechargeVipBean().getVip_exclusive_gift_bag_arr());
            if (giftBagsLayout != null) {
                giftBagsLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                giftBagsLine.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
            }
            giftAdapter.setItems(selectedPackage.buildRechargeVipBean().getVip_exclusive_gift_bag_arr());
        }
    }

    private void disableRecyclerScroll(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the two tabs once (diamonds then gold), selecting the current card type. Setup is
     * skipped when the strip's tag already holds a List.
     */
    private void initVipTabs() {
        if (vipTabStrip.getTag() instanceof List){
            return;
        }
        List<String> titles = new ArrayList<>(2);
        titles.add(ResourceUtils.getString(R.string.diamonds_vip));
        titles.add(ResourceUtils.getString(R.string.gold_vip));
        vipTabStrip.setTitlesWithPosition(titles, vipCardType);
        vipTabStrip.setOnPagerTitleItemClickListener(this);
    }

    /**
     * The upgrade-to-diamonds row starts hidden. It appears only on the gold tab, for a user with
     * a valid gold VIP, when upgrade info exists.
     */
    private void updateUpgradeDiamonds() {
        if (upgradeDiamondsLayout == null) {
            return;
        }
        upgradeDiamondsLayout.setVisibility(View.GONE);
        if (isGoldVipCard() && dataRechargeVip != null) {
            VipUserInfo userInfo = dataRechargeVip.getUserInfo();
            VipUpgradeInfo vipUpgradeInfo = dataRechargeVip.getVipUpgradeInfo();
            if (userInfo != null && vipUpgradeInfo != null && userInfo.isValidGoldVip()) {
                upgradeDiamondsLayout.setVisibility(View.VISIBLE);
                upgradeDiamondsText.setText(R.string.upgrade_diamonds_hint_2);
                upgradeDiamondsIcon.setImageResource(R.mipmap.right_bg_arrow);
                upgradeDiamondsIcon.setColorFilter(ResourceUtils.getColor(R.color.color_F98D3A));
            }
        }
    }

    /**
     * Returns false when there is no first-charge coupon, so the caller falls back to the coupon
     * entry. Otherwise it shows the amount and starts a countdown to the coupon's expiry.
     */
    private boolean showFirstChargeCoupon(CashCouponBean firstCharge) {
        if (firstCharge == null) {
            return false;
        }
        expireTimer.setVisibility(View.VISIBLE);
        getCashCouponText.setText(getCashCouponText.getContext().getResources().getString(R.string.first_charge_coupon_expire
                , firstCharge.sub_price / 100));
        expireTimer.setTimeFormat(false, false);
        expireTimer.setOnTimeDownListener(createCountdownListener());
        // `expire_time` is in seconds and the timer expects milliseconds. For example, 60 becomes
        // 60000.
        expireTimer.setEndTimeMillis(firstCharge.expire_time * 1000L);
        expireTimer.start();
        couponState = 2;
        return true;
    }

    /**
     * Handles the banner click only in operation mode (state 1) with an action present. Returning
     * false lets `onClick` try the coupon-entry path.
     */
    private boolean handleOperationClick(View view) {
        if (1 != couponState || operationInfo == null
                || operationInfo.getMgOperationVO() == null) {
            return false;
        }
        XnOpReportHelper.reportReportEventOPos(operationInfo, 1);
        XnOpReportHelper.reportOpsClickContent(operationInfo);
        TraceReportHelper.reportOperationClick(operationInfo);

        WebActivity.startActivity(view.getContext(), view, operationInfo.getMgOperationVO().getOpActionInfo());
        return true;
    }

    /**
     * Recomputes the banner from scratch: it resets to state 0 and hides the timer and action
     * icons, then applies the first mode that fits. The order is operation promo, then an
     * unexpired available first-charge coupon, then the A/B coupon entry.
     */
    private void updateCashCouponState() {
        if (getCashCouponLayout == null) {
            return;
        }
        couponState = 0;
        getCashCouponLayout.setVisibility(View.VISIBLE);
        expireTimer.setVisibility(View.GONE);
        getCouponAction.setVisibility(View.GONE);
        enterCouponAction.setVisibility(View.GONE);

        if (operationInfo != null) {
            // A running first-charge countdown is stopped when an operation promo takes over the
            // banner.
            expireTimer.stop();
            getCashCouponText.setText(operationInfo.getTitle());
            couponState = 1;
            operationInfo.setPromotionShowType("运营推广曝光");
            // Exposure is reported each time this method runs with an operation set, which
            // includes binds and data refreshes.
            XnOpReportHelper.reportReportEventOPos(operationInfo, 0);
            XnOpReportHelper.reportOpsShow(operationInfo);
            TraceReportHelper.reportOperationExposure(operationInfo);
            return;
        }
        boolean isFirstChargeCouponShowed = false;
        // After the countdown has ended, the first-charge path is skipped even if the coupon is
        // still in the list, so the banner falls through to the coupon entry.
        if (CollectionUtils.isListNotEmpty(cashCoupons) && !countdownFinished) {
            CashCouponBean firstCharge = null;
            // Only the first non-null coupon that is both first-charge and available is used.
            for (CashCouponBean cashCoupon : cashCoupons) {
                if (cashCoupon != null && cashCoupon.isFirstCharge() && cashCoupon.isAvailable()) {
                    firstCharge = cashCoupon;
                    break;
                }
            }
            isFirstChargeCouponShowed = showFirstChargeCoupon(firstCharge);
        }
        if (!isFirstChargeCouponShowed) {
            showCouponEntry();
        }
    }

    /**
     * On each tick the timer text is set to hours, minutes and seconds; the day count is not
     * shown. When the time runs out, the flag is set and the banner is re-evaluated, which moves
     * it past the first-charge coupon.
     */
    private TimerTextView.OnTimeDownListener createCountdownListener() {
        return new TimerTextView.OnTimeDownListener() {
            @Override
            public void onTimeDown(TimerTextView view, boolean isEnd, int day, int hour, int minute, int second) {
                if (view == null) {
                    return;
                }
                if (isEnd) {
                    countdownFinished = true;
                    updateCashCouponState();
                } else {
                    view.setText(String.format(ResourceUtils.getString(R.string.hint_time_00_00_00), hour, minute, second));
                }
            }
        };
    }

    /**
     * Shown only when the A/B test enables it. The server description replaces the banner text
     * only if it is non-empty. With the test off, the whole banner is hidden and the state stays
     * 0.
     */
    private void showCouponEntry() {
        ABTestBean abTestBean = ABTestManager.getInstance().getBean();
        if (abTestBean.ab_map.isCash_couponB()) {
            if (!TextUtils.isEmpty(abTestBean.count_description)) {
                getCashCouponText.setText(abTestBean.count_description);
            }
            ReportUtils.reportOperationExposureDetail(pageSource, "会员-公告栏", "领会员代金券", getCashCouponText.getText().toString());
            getCouponAction.setVisibility(View.VISIBLE);
            enterCouponAction.setVisibility(View.VISIBLE);
            couponState = 3;
        } else {
            getCashCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a card-type change or new data. It refreshes the user card, reloads the package
     * list for the card type and switches the privilege grid between gold and diamond.
     */
    private void refreshAll() {
        refreshUserInfo();
        refreshRechargeData();
        if (privilegeAdapter != null) {
            privilegeAdapter.showPrivileges(vipCardType == VipCardTypeDef.TYPE_ONE);
        }
    }

    private RechargeVIPPackagingCommodityView.CommodityCallBack createPackagingListener() {
        return new RechargeVIPPackagingCommodityView.CommodityCallBack() {
            @Override
            public void onChanged() {
                updatePriceText();
            }
        };
    }

    /**
     * An auto-renew package forces pay type "3" and disables QQ and WeChat. Other packages
     * re-enable both but keep whatever pay type is currently set.
     */
    private void updateAutoRenewPayType(RechargeVipCouponAdapter item) {
        if (paySelectLayout == null) {
            return;
        }
        if (item != null && item.buildRechargeVipBean().isAutoRenew()) {
            payType = "3";
            paySelectLayout.setSelectPayType(payType);
            paySelectLayout.setQqEnabled(false);
            paySelectLayout.setWechatEnabled(false);
        } else {
            paySelectLayout.setQqEnabled(true);
            paySelectLayout.setWechatEnabled(true);
        }
    }

    /**
     * The user card is rebound only once data and views both exist. The upgrade row and auto-renew
     * row are refreshed either way.
     */
    private void refreshUserInfo() {
        if (dataRechargeVip != null && layoutTop != null) {
            VipUserInfo userInfo = dataRechargeVip.getUserInfo();
            if (userInfo != null) {
                bindUserInfo(userInfo);
            }
        }
        updateUpgradeDiamonds();
        updateAutoRenew();
    }

    /**
     * The VIP badge defaults to the none icon and changes to gold or diamond only when the user
     * holds that valid VIP for the tab being shown.
     */
    private void bindUserInfo(VipUserInfo userInfo) {
        if (!UserManager.getInstance().isLoggedIn()) {
            loginButton.setVisibility(View.VISIBLE);
            userNameText.setText(R.string.click_to_login);
        } else {
            loginButton.setVisibility(View.GONE);
            userNameText.setText(userInfo.getName());
        }
        avatarView.updateAvatar();

        vipTagIcon.setVisibility(View.VISIBLE);
        vipTagIcon.setImageResource(R.mipmap.ic_vip_none);
        if (isGoldVipCard()) {
            if (userInfo.isValidGoldVip()) {
                vipTagIcon.setImageResource(R.mipmap.ic_vip_gold);
            }
        } else {
            if (userInfo.isValidDiamondVip()) {
                vipTagIcon.setImageResource(R.mipmap.ic_vip_diamond);
            }
        }
        vipQuestionTag.setVisibility(View.VISIBLE);
        VipUserInfoHelper.setUserVipTime(vipTimeText, isGoldVipCard(), userInfo);
    }

    /**
     * Uses the auto-renew status from the recharge data when present, and otherwise falls back to
     * the status cached in `UserManager`.
     */
    private void updateAutoRenew() {
        if (layoutTop != null) {
            if (dataRechargeVip != null && dataRechargeVip.getUserInfo() != null) {
                showAutoRenewState(dataRechargeVip.getUserInfo().isAutoRenew());
            } else {
                showAutoRenewState(UserManager.getInstance().isAutoRenew());
            }
        }
    }

    /**
     * The auto-renew row never shows on the gold tab. On the diamond tab it shows only when
     * `NoticeWelfareLogic` enables auto-renew, with "manage" or "open" text depending on the
     * current status.
     */
    private void showAutoRenewState(boolean autoRenew) {
        if (autoRenewLayout == null) {
            return;
        }
        if (isGoldVipCard()) {
            autoRenewLayout.setVisibility(View.GONE);
            return;
        }
        autoRenewLayout.setVisibility(View.GONE);
        autoRenewIcon.setColorFilter(ResourceUtils.getColor(R.color.color_714B2E));
        if (SingletonCache.get(NoticeWelfareLogic.class).isEnableAutoRenew()) {
            autoRenewLayout.setVisibility(View.VISIBLE);
            autoRenewIcon.setVisibility(View.VISIBLE);
            if (autoRenew) {
                autoRenewText.setText(R.string.vip_manager_auto_renew_2);
            } else {
                autoRenewText.setText(R.string.vip_open_auto_renew_2);
            }
        }
    }

    /**
     * Attaches the same coupon list to each package in place and returns the same list, or null if
     * given null. Items are assumed to be non-null.
     */
    private List<RechargeVipCouponAdapter> bindCoupons(List<RechargeVipCouponAdapter> adapters) {
        if (adapters != null) {
            for (RechargeVipCouponAdapter item : adapters) {
                item.setCouponList(cashCoupons);
            }
        }
        return adapters;
    }

    /**
     * A logged-in user with the gift flag unset sees the record text; everyone else sees the
     * gift-bag text.
     */
    private void updateReceiveGiftText() {
        if (receiveGiftText != null) {
            receiveGiftText.setText((!isGiftFlag() && UserManager.getInstance().isLoggedIn()) ? R.string.receive_git_record : R.string.receive_gif_bags);
        }
    }

    private void initTabs() {
        initVipTabs();
    }

    private void openPrivilegeIntro(Context context) {
        WebActivity.startActivity(context, null, UrlConstants.URL_VIP_PRIVILEGE);
    }

    public boolean isGiftFlag() {
        return giftFlag;
    }

    /**
     * Stores the flag and updates the label at once if the view is bound.
     */
    public void setReceiveGiftFlag(boolean giftFlag) {
        this.giftFlag = giftFlag;
        updateReceiveGiftText();
    }

    /**
     * True only for card type 1, which is the gold tab.
     */
    public boolean isGoldVipCard() {
        return vipCardType == VipCardTypeDef.TYPE_ONE;
    }

    /**
     * Null data is ignored and the previous data is kept. Otherwise it stores the data, derives
     * the card type from the user, selects the matching tab when bound and refreshes everything
     * that depends on it.
     */
    public void setDataRechargeVip(DataRechargeVip dataRechargeVip) {
        LogUtils.log("Enter setDataRechargeVip  mVipCardType  : " + vipCardType + " null != vipTabStrip  : "
                + (vipTabStrip != null) + " null == dataRechargeVip  : " + (dataRechargeVip == null));
        if (dataRechargeVip == null) {
            LogUtils.log("Exit setDataRechargeVip nothing");
            return;
        }
        this.dataRechargeVip = dataRechargeVip;
        updateVipCardType();
        if (vipTabStrip != null) {
            vipTabStrip.selectTab(vipCardType);
        }
        refreshAll();
        LogUtils.log("Exit setDataRechargeVip mVipCardType  : " + vipCardType);
    }

    /**
     * Gold VIP users open on the gold tab, and everyone else, including missing user info, opens
     * on diamonds.
     */
    private void updateVipCardType() {
        if (dataRechargeVip != null && dataRechargeVip.getUserInfo() != null) {
            this.vipCardType = dataRechargeVip.getUserInfo().isGoldVip() ? 1 : 0;
        } else {
            this.vipCardType = 0;
        }
    }


    public void setVipCallback(VipRechargeCallback vipCallback) {
        this.vipCallback = vipCallback;
    }

    private void showGiftBagTips(Context context) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .systemDialog(true)
                .setSingleButton(R.string.i_know, true, null)
                .build();
        dialog.setMessageResWithGravity(R.string.vip_gif_bag_tips, Gravity.START|Gravity.CENTER_VERTICAL);
        dialog.show();
    }

    /**
     * For a valid gold VIP with upgrade info, it builds a dialog with the remaining gold days and
     * the diamond cost. The right button reads "recharge" instead of "upgrade" when the user holds
     * fewer diamonds than needed, for example 50 against 100.
     */
    private void showUpgradeDialog(Context context) {
        if (dataRechargeVip == null){
            return;
        }
        VipUserInfo userInfo = dataRechargeVip.getUserInfo();
        VipUpgradeInfo vipUpgradeInfo = dataRechargeVip.getVipUpgradeInfo();
        if (userInfo != null && userInfo.isValidGoldVip() && vipUpgradeInfo != null) {
            // The gold expiry is in seconds, so it is scaled to milliseconds before the day
            // difference with now is taken.
            long remainDay = DateUtils2.daysBetween(userInfo.getGold_expire_time() * 1000L, System.currentTimeMillis());
            String msg = String.format(ResourceUtils.getString(R.string.upgrade_diamonds_hint), remainDay, vipUpgradeInfo.getDiamonds());
            String rightButtonText = ResourceUtils.getString(R.string.upgrade_now);
            if (UserManager.getInstance().getDiamonds() < dataRechargeVip.getVipUpgradeInfo().getDiamonds()) {
                rightButtonText = ResourceUtils.getString(R.string.recharge_diamond_now);
            }
            new GeneralDialog.Builder(context)
                    .setCenterText(msg)
                    .setCenterColor(ResourceUtils.getColor(R.color.color_333333))
                    .setLeftText(ResourceUtils.getString(R.string.cancel))
                    .setLeftColor(ResourceUtils.getColor(R.color.color_333333))
                    .setRightText(rightButtonText)
                    .setRightColor(ResourceUtils.getColor(R.color.color_F65C3D))
                    .setClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(int type, View v, Object... args) {
                            // Button type 0 closes with no action, and type 1 notifies the
                            // callback.
                            if (type == 0) {
                                return;
                            }
                            if (1 == type) {
                                vipCallback.onRechargeCancel();
                            }
                        }
                    })
                    .build();
        }
    }

    /**
     * Any open coupon picker is dismissed before a new one is created for the current package. On
     * dismiss, the chosen coupon is pushed back into the list item, the coupon row and the price.
     */
    private void showCouponSelectDialog(Context context) {
        if (couponSelectDialog != null && couponSelectDialog.isShowing()) {
            couponSelectDialog.dismiss();
        }
        couponSelectDialog = new CouponSelectBottomDialog(context, selectedPackage);
        couponSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (rechargeAdapter != null) {
                    rechargeAdapter.update(selectedPackage);
                    updateCouponView();
                    updatePriceText();
                }
            }
        });
        couponSelectDialog.show();
    }

    /**
     * Hidden when the package has neither valid nor invalid coupons. Otherwise the row shows the
     * picked coupon's amount, or the number of usable coupons, or the no-coupon text.
     */
    private void updateCouponView() {
        if (couponLayout == null || couponContent == null || selectedPackage == null) {
            return;
        }

        if (CollectionUtils.isListEmpty(selectedPackage.getInvalidCouponBeanList()) && CollectionUtils.isListEmpty(selectedPackage.getValidCouponBeanList())) {
            couponLayout.setVisibility(View.GONE);
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
        if (selectedPackage.hasValidCoupon()) {
            if (selectedPackage.getCurrentCouponBean() != null) {
                String couponPrice = DecimalUtils.formatLong(selectedPackage.getCurrentCouponBean().sub_price, 2, 2);
                couponContent.setText(couponContent.getContext().getString(R.string.cash_coupon_recharge_tip2, couponPrice));
            } else {
                couponContent.setText(couponContent.getContext().getString(R.string.coupon_can_use_count, selectedPackage.getValidCouponCount()));
            }
        } else {
            couponContent.setText(R.string.recharge_no_coupon);
        }
    }

    /**
     * Stores the pay type and shows it on the picker. `sync` controls whether the recharge list is
     * told as well.
     */
    public void setPayType(String payType, boolean sync) {
        this.payType = payType;
        if (paySelectLayout != null) {
            paySelectLayout.setSelectPayType(payType);
        }
        if (rechargeAdapter != null && sync) {
            rechargeAdapter.updatePayType(payType, true);
        }
    }

    /**
     * Only stores the value, for use when views and the recharge adapter are created in `bind`.
     */
    public void initPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public int getItemType() {
        // The layout resource id doubles as this item's view type.
        return R.layout.layout_vip_page_top_b;
    }


    /**
     * The tab index becomes the card type directly (0 diamond, 1 gold) before everything
     * refreshes, then the chosen tab is reported.
     */
    @Override
    public void onTabClick(int position) {
        LogUtils.log("Enter onSingleClickItem mVipCardType  : " + vipCardType);
        vipCardType = position;
        refreshAll();
        ReportUtils.reportRechargeTypeTab(pageSource, position == 1 ? "黄金会员" : "白金会员");
        LogUtils.log("Exit onSingleClickItem mVipCardType  : " + vipCardType);
    }

    /**
     * Keeps both lists so a grid created later can read them, and pushes them at once if the grid
     * already exists.
     */
    public void setOperationList(List<XnOpOposInfo> privileges, List<XnOpOposInfo> receiveWays) {
        this.privilegeOpsList = privileges;
        this.rechargeOpsList = receiveWays;
        if (privilegeAdapter != null) {
            privilegeAdapter.setXnOpPrivileges(privileges, receiveWays);
            privilegeAdapter.showPrivileges(vipCardType == VipCardTypeDef.TYPE_ONE);
        }
    }

    public void setPresenter(VipTraceInfo presenter) {
        this.presenter = presenter;
    }

    /**
     * Total equals the package's price after its current coupon plus any selected packaging
     * add-on, cast to int and formatted with scale 2. For example, 1800 + 500 passes 2300.
     */
    private void updatePriceText() {
        if (selectedPackage == null || priceText == null) {
            return;
        }
        String priceStr = "¥" + DecimalUtils.formatLongScaled((int) (selectedPackage.buildRechargeVipBean().getDiscountPrice(selectedPackage.getCurrentCouponBean())
                + RechargeVIPPackagingCommodityView.getSelectedPrice(selectedPackage.getPackagingItem())), 2);
        priceText.setText(priceStr);
    }

    /**
     * Passes the trace info and the selected package's bean to the packaging view, so its options
     * match the current selection.
     */
    private void updatePackagingCommodity() {
        if (selectedPackage != null && packagingCommodityView != null) {
            packagingCommodityView.setPageInfo(presenter);
            packagingCommodityView.setPackagingCommodityItem(selectedPackage.buildRechargeVipBean());
        }
    }

    public void showFeedback() {
        if (feedbackLayout != null) {
            feedbackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Storing a promo makes it take priority in the coupon banner right away, when the banner is
     * bound.
     */
    public void setOperationInfo(XnOpOposInfo operationInfo) {
        this.operationInfo = operationInfo;
        updateCashCouponState();
    }

    /**
     * Called by the pay picker. Tips are forwarded every time, but the recharge list is updated
     * only when the type actually changes.
     */
    @Override
    public void onPayTypeSelected(String payType, String countText) {
        if (vipCallback != null) {
            vipCallback.showTips(payType, countText);
        }
        if (!TextUtils.equals(payType, this.payType)) {
            this.payType = payType;
            if (rechargeAdapter != null) {
                rechargeAdapter.updatePayType(payType, false);
            }
        }
    }

    /**
     * New coupons reset the countdown flag, so a fresh first-charge coupon can count down again.
     * They are attached to the packages on reload; without recharge data, the reload waits for
     * `setDataRechargeVip`.
     */
    public void setCashCoupons(List<CashCouponBean> cashCoupons) {
        this.cashCoupons = cashCoupons;
        countdownFinished = false;
        refreshRechargeData();
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Routes all registered clicks by view id. Login-related taps act only when logged out.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_login_btn == id || R.id.iv_head == id || R.id.tv_user_name == id) {
            if (!UserManager.getInstance().isLoggedIn()) {
                ReportUtils.reportVipCardClick(pageSource, R.id.tv_login_btn == id?"去登录":"点我登录");
                LoginDialogFragment.start(v.getContext(), 6);
            }
        } else if (R.id.ll_auto_renew == id) {
            if (autoRenewText!=null){
                ReportUtils.reportVipCardClick(pageSource, autoRenewText.getText().toString());
            }
            // Opens auto-renew management for a result, with request code 777.
            ComicUtils.startActivityForResult(v, v.getContext(), new Intent(v.getContext(), AutoRenewalActivity.class), 777);
        } else if (R.id.giftTitle == id) {
            ReportUtils.reportVipBigGiftClick(pageSource);
            showGiftBagTips(v.getContext());
        } else if (R.id.tvReceiveGift == id) {
            if (receiveGiftText!=null){
                ReportUtils.reportLinkClick(pageSource, receiveGiftText.getText().toString(), "会员大礼包", "会员-会员大礼包", "会员大礼包");
            }
            onGiftRecordClick(v);
        } else if (R.id.couponLayout == id) {
            showCouponSelectDialog(v.getContext());
        } else if (R.id.ll_get_cash_coupon == id) {
            // An operation promo wins. Only when none is handled does coupon-entry mode (state 3)
            // open the receive-coupon dialog, and modes 0 and 2 do nothing.
            if (handleOperationClick(v)) {
                return;
            }
            if (3 == couponState) {
                new ReceiveCashCouponDialog(v.getContext(), true).show();
            }
        } else if (R.id.tv_feedback == id) {
            ReportUtils.reportRechargeFeedbackClick(pageSource, v.getContext().getString(R.string.pay_feedback));
            onFeedbackClick(v);
        } else if (R.id.tvGoPrivilege == id) {
            ReportUtils.reportLinkClick(pageSource, "更多特权", "会员专享特权", "会员-会员专享特权", "会员专享特权");
            openPrivilegeIntro(v.getContext());
        } else if (R.id.rl_pay_btn_root == id) {
            // With `selectIcon` already selected, payment proceeds straight away. Otherwise
            // `AutoRenewDialog` must be confirmed, which selects the icon and then proceeds.
            if (selectIcon.isSelected()) {
                if (vipCallback != null) {
                    vipCallback.onRechargeSelected(3);
                }
            } else {
                AutoRenewDialog dialog = new AutoRenewDialog(v.getContext(), selectedPackage.isAutoRenew(), new AutoRenewDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        selectIcon.setSelected(true);
                        if (vipCallback != null) {
                            vipCallback.onRechargeSelected(3);
                        }
                    }
                });
                dialog.show();
            }
        } else if (R.id.iv_vip_question_tag ==  id && dataRechargeVip != null
                && dataRechargeVip.getUserInfo() != null) {
            ReportUtils.reportVipCardIntroClick(pageSource);
            VipUserInfo userInfo = dataRechargeVip.getUserInfo();
            VipTypeAnnouncementDialog dialog = new VipTypeAnnouncementDialog(v.getContext(), userInfo);
            dialog.show();
        } else if (R.id.ll_upgrade_diamonds ==  id) {
            ReportUtils.reportVipCardClick(pageSource,upgradeDiamondsText.getText().toString());
            showUpgradeDialog(v.getContext());
        } else if (R.id.tv_vip_agreement == id) {
            WebActivity.startActivity(v.getContext(), v, UrlConstants.URL_VIP_AGREEMENT);
        } else if (R.id.tv_auto_renew_vip == id) {
            WebActivity.startActivity(v.getContext(), v, UrlConstants.URL_AUTO_RENEW_AGREEMENT);
        } else if (R.id.img_sel == id || R.id.tv_agreement == id) {
            // Both the icon and the agreement text toggle the same selection that the pay button
            // checks.
            selectIcon.setSelected(!selectIcon.isSelected());
        }
    }

    /**
     * Assigned in `bindViews` and shown only when the selected package is auto-renew.
     */
    TextView  autoRenewVipText;
    /**
     * Shown and the user name set to "click to login" when logged out, and hidden when logged in.
     */
    TextView loginButton;
}
