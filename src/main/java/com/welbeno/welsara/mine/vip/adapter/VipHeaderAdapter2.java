/*
 * Drives the top block of the VIP recharge page as one multi-type list item. Each bind looks up
 * the item's views again, then sets up the tab strip, a horizontal two-card pager, and the
 * privilege, gift and recharge lists; each list is built only while its RecyclerView still has no
 * adapter. State shared across methods is tabIndex (0 diamond, 1 gold), the selected recharge
 * product, the pay type, the recharge data and the cash coupons. setRechargeData, setCashCoupons,
 * tab clicks and card swipes all run refreshRechargeItems. That method picks the current tab's
 * first product and pushes it through refreshAll to the listener, coupon tip, gift bags, pay
 * button and tab position.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestBean;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.common.PageLineStrip;
import com.welbeno.welsara.common.PageTabStrip;
import com.welbeno.welsara.dialog.AutoRenewDialog;
import com.welbeno.welsara.dialog.ReceiveCashCouponDialog;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.RechargeVIPPackagingCommodityView;
import com.welbeno.welsara.mine.vip.VipRechargeCallback;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.component.CouponSelectBottomDialog;
import com.welbeno.welsara.mine.vip.component.PayLayoutView;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.ViewUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;
import com.cytatro.widget.recyclerView.SPagerSnapHelper;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import config.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class VipHeaderAdapter2 extends DefaultMulItem implements PageTabStrip.OnTabClickListener, View.OnClickListener, PaySelectLayout.OnSelectPayTypeListener {

    /**
     * Tab in use: 0 is the diamond tab and card, 1 the gold one, matching the order initCards adds
     * the cards and the tab strip titles.
     */
    private int tabIndex = 0;
    View topLayout;
    RecyclerView cardRecyclerView;
    PageTabStrip tabStrip;
    RecyclerView privilegeRecyclerView;
    PageLineStrip privilegeLineStrip;
    RecyclerView rechargeRecyclerView;
    RecyclerView giftRecyclerView;
    PayLayoutView payLayout;
    TextView couponContent;
    RelativeLayout couponLayout;
    View cashCouponLayout;
    TextView cashCouponText;
    View giftBagsLayout;
    TextView receiveGiftText;
    TextView feedbackText;
    ImageView cashCouponActionIcon;
    ImageView couponContentIcon;
    ImageView selectIcon;
    TextView autoRenewText;
    SimpleDraweeView topBgView;
    PaySelectLayout paySelectLayout;
    RechargeVIPPackagingCommodityView packagingCommodityView;

    /**
     * 总内边距
     */
    private int topInset;
    private VipRechargeAdapter rechargeAdapter;
    private VipRechargeGiftAdapter giftAdapter;
    private UserVipCardAdapter cardAdapter;
    private VipPrivilegeAdapter privilegeAdapter;
    /**
     * Pay type code handed to the pay selector and recharge adapter; an auto-renew product
     * overwrites it with "3".
     */
    private String payType;
    /**
     * 当前选中的会员
     */
    private RechargeVipCouponAdapter selectedItem;
    private CouponSelectBottomDialog couponDialog;
    private VipRechargeCallback vipListener;

    /**
     * Whether the VIP gift bag was already received; it picks the gift button text and is passed
     * to the gift record screen and card adapter.
     */
    private boolean giftReceived;
    /**
     * Latest data from setRechargeData; the recharge RecyclerView's tag holds the instance last
     * shown, compared by identity.
     */
    private DataRechargeVip rechargeData;
    private List<CashCouponBean> cashCoupons;
    private String sourceTag;
    /**
     * Set by restoreState; only when true does updateGoldVipState switch to the gold tab for gold
     * VIP users.
     */
    private boolean restoreGoldVip;
    private VipTraceInfo presenter;

    private VipCardDelegate diamondVipCard;
    private VipCardDelegate goldVipCard;
    /**
     * Holds the diamond card at index 0 and the gold card at index 1, so a pager position equals a
     * tabIndex.
     */
    private List<VipCardDelegate> vipCards;

    public VipHeaderAdapter2(String pageSourceTag) {
        sourceTag = pageSourceTag;
        // Cards are made here, before any bind, so setters such as setVipListener and
        // setRechargeData can reach them early.
        initCards();
    }

    private void updateCashCouponBanner() {
        // The cash coupon banner is shown only in the B group of this test. The test's description
        // replaces the text only when non-empty; otherwise the layout's own text stays. The
        // exposure report sends whichever text ends up shown.
        ABTestBean abTestBean = ABTestManager.getInstance().getBean();
        if (abTestBean.ab_map.isCash_couponB()) {
            if (!TextUtils.isEmpty(abTestBean.count_description)) {
                cashCouponText.setText(abTestBean.count_description);
            }
            ReportUtils.reportOperationExposureDetail(sourceTag, "会员-公告栏", "领会员代金券", cashCouponText.getText().toString());
            cashCouponLayout.setVisibility(View.VISIBLE);
        } else {
            cashCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the first coupon in list order that is both first-charge and available and gives it to
     * both cards. With no such coupon, or an empty or null list, nothing is reported and the cards
     * keep what they had.
     */
    private void bindFirstChargeCoupon() {
        if (CollectionUtils.isListEmpty(cashCoupons)) {
            return;
        }
        CashCouponBean firstCharge = null;
        for (CashCouponBean cashCouponBean : cashCoupons) {
            if (cashCouponBean != null && cashCouponBean.isFirstCharge() && cashCouponBean.isAvailable()) {
                firstCharge = cashCouponBean;
                break;
            }
        }
        if (firstCharge == null) {
            return;
        }
        ReportUtils.reportOperationExposureDetail(sourceTag, "会员-公告栏", "会员代金券倒计时", "");
        if (goldVipCard != null) {
            goldVipCard.setCouponBean(firstCharge);
        }
        if (diamondVipCard != null) {
            diamondVipCard.setCouponBean(firstCharge);
        }
    }

    /**
     * Skipped until refreshRechargeItems or an item click has chosen a product.
     */
    private void updatePackagingCommodity() {
        if (selectedItem != null) {
            packagingCommodityView.setPageInfo(presenter);
            packagingCommodityView.setPackagingCommodityItem(selectedItem.buildRechargeVipBean());
        }
    }

    /**
     * Applies the gold flag from restoreState once data arrives. With the flag off, or tabIndex
     * already 1, the tab is kept. Otherwise a gold VIP user moves to tab 1 and anyone else, or
     * missing data or user info, goes back to 0. Example: restoreState(0, true), then data for a
     * gold VIP user, gives tabIndex 1.
     */
    private void updateGoldVipState() {
        if (!restoreGoldVip) {
            return;
        }
        if (tabIndex == 1) {
            return;
        }
        if (rechargeData == null || rechargeData.getUserInfo() == null || !rechargeData.getUserInfo().isGoldVip()) {
            tabIndex = 0;
            return;
        }
        tabIndex = 1;
    }

    private void adjustTopBackground() {
        // Runs 100 ms after posting so the view is attached before its size is changed. Height is
        // half the screen height on a pad and 1.1 times it elsewhere; with a 2000 px screen that
        // is 1000 px or 2200 px.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = topBgView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (PadUtils.isPad()) {
                    lp.height = (int) (ScreenNotchHelper.getInstance().getScreenHeight() * 0.50);
                } else {
                    lp.height = (int) (ScreenNotchHelper.getInstance().getScreenHeight() * 1.1);
                }
                topBgView.setLayoutParams(lp);
                topBgView.setActualImageResource(R.mipmap.bg_vip_page_top);
            }
        };
        topBgView.postDelayed(r, 100);
    }

    /**
     * A logged-out user gets the login dialog instead of the feedback screen; the gift record
     * click below works the same way.
     */
    private void onFeedbackClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(v.getContext(), 6);
            return;
        }
        UserFeedBackActivity.startActivity(v.getContext());
    }

    private void onGiftRecordClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(v.getContext(), 6);
            return;
        }
        VipGiftRecordActivity.start(v.getContext(), giftReceived);
    }

    /**
     * Builds the card pager once; later binds keep the adapter and listeners already set.
     */
    private void setupCardList(ViewHolder holder) {
        if (cardRecyclerView.getAdapter() != null) {
            return;
        }
        disableNestedScroll(cardRecyclerView);
        cardAdapter = new UserVipCardAdapter(holder.getActivity(), (List) vipCards);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        cardRecyclerView.setAdapter(cardAdapter);
        VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(holder.getActivity()).size(0).showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] offsetsAt(int position, RecyclerView parent) {
                        // Side offsets come from each card's own left and right values. A position
                        // outside the adapter, or an item that is not a MulItem, gets zero on both
                        // sides.
                        if (cardAdapter != null && position < cardAdapter.getItemCount() && cardAdapter.getItem(position) instanceof MulItem) {
                            ItemOffsets item = cardAdapter.getItem(position);
                            if (item != null) {
                                return new int[]{item.getLeft(), item.getRight()};
                            }
                        }
                        return new int[]{0, 0};
                    }
                })
                .build();
        cardRecyclerView.addItemDecoration(decoration);
        SPagerSnapHelper spagerSnapHelper = new SPagerSnapHelper();
        spagerSnapHelper.attachToRecyclerView(cardRecyclerView);
        // A swipe that settles on a card makes that card's position the tab. The tab strip,
        // privilege gold mode and recharge products then follow it, the same as a tab click.
        spagerSnapHelper.setOnPageChangeListener(new SPagerSnapHelper.OnPageChangeListener() {
            @Override
            public void onPageChanged(int oldPosition, int position) {
                tabIndex = position;
                if (tabStrip != null) {
                    tabStrip.selectTab(position);
                }
                if (privilegeAdapter != null) {
                    privilegeAdapter.setGoldMode(position == 1);
                }
                refreshRechargeItems();
            }
        });
        // A gold tab restored before the pager existed is applied here, so the pager scrolls to
        // the gold card.
        if (isGoldTab()) {
            onTabClick(1);
        }
    }

    private void setupGiftList(ViewHolder holder) {
        if (giftRecyclerView.getAdapter() != null) {
            return;
        }
        // Every gift cell gets the same offset pair, 14 dp then 7 dp.
        disableNestedScroll(giftRecyclerView);
        final int horizontalSpace = DensityUtils.dp2px(7);
        final int rightSpace = DensityUtils.dp2px(14);
        VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(holder.getActivity()).size(0).showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] offsetsAt(int position, RecyclerView parent) {
                        return new int[]{rightSpace, horizontalSpace};
                    }
                }).build();
        giftRecyclerView.addItemDecoration(decoration);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        giftAdapter = new VipRechargeGiftAdapter(holder.getActivity());
        giftRecyclerView.setAdapter(giftAdapter);
    }

    private void setupPrivilegeList(ViewHolder holder) {
        if (privilegeRecyclerView.getAdapter() != null) {
            return;
        }
        disableNestedScroll(privilegeRecyclerView);
        // The line strip shows two positions: 0 when the privilege list rests at its left end, 1
        // at its right end.
        privilegeLineStrip.setTabCount(2);
        privilegeAdapter = new VipPrivilegeAdapter(holder.getActivity(), VipPrivilegeList.getMainPrivileges());
        privilegeRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        final int horizontalSpace = DensityUtils.dp2px(11);
        final int verticalSpace = DensityUtils.dp2px(20);
        VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(holder.getActivity()).size(0).showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] offsetsAt(int position, RecyclerView parent) {
                        return new int[]{horizontalSpace, verticalSpace};
                    }
                }).build();
        privilegeRecyclerView.addItemDecoration(decoration);
        privilegeRecyclerView.setAdapter(privilegeAdapter);
        privilegeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (privilegeLineStrip == null) {
                    return;
                }
                // Only checked when scrolling stops. A list stopped between the ends keeps the
                // current line position. A list too short to scroll fails both checks, and the
                // right end is tested first, so it shows position 1.
                if (!recyclerView.canScrollHorizontally(1)) {
                    // 已经处于最右边
                    privilegeLineStrip.setCurrentTab(1);
                } else if (!recyclerView.canScrollHorizontally(-1)) {
                    // 已经处于最左边
                    privilegeLineStrip.setCurrentTab(0);
                }
            }
        });
    }

    private void setupRechargeList(ViewHolder holder) {
        // Same data instance as last shown, by identity: nothing to redo. With other data and an
        // existing adapter, only the products are refreshed.
        if (rechargeRecyclerView.getTag() != null && rechargeRecyclerView.getTag() == rechargeData) {
            return;
        }
        if (rechargeRecyclerView.getAdapter() != null) {
            refreshRechargeItems();
            return;
        }
        disableNestedScroll(rechargeRecyclerView);
        RecyclerViewUtils.closeDefaultAnimator(rechargeRecyclerView);
        final int newLeftMargin = DensityUtils.dp2px(8);
        final int leftMargin = DensityUtils.dp2px(15);
        final int rightMargin = DensityUtils.dp2px(13.5f);
        ItemDecoration rechargeItemDecoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {

            // Computed once, on the first call, from the data present then. New item types get 8
            // dp on both sides, others 15 dp left and 13.5 dp right. Later data with another item
            // type does not change the margins.
            Rect cacheRect = null;

            @Override
            public Rect computeRect(int position, RecyclerView recyclerView) {
                if (cacheRect == null) {
                    if (rechargeData != null && rechargeData.isNewItemType()) {
                        cacheRect = new Rect(newLeftMargin, 0, newLeftMargin, 0);
                    } else {
                        cacheRect = new Rect(leftMargin, 0, rightMargin, 0);
                    }
                }
                return cacheRect;
            }
        });
        rechargeRecyclerView.addItemDecoration(rechargeItemDecoration);
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        rechargeAdapter = new VipRechargeAdapter(holder.getActivity(), payType);
        rechargeRecyclerView.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Tapping the already selected product does nothing. Any other product becomes
                // selectedItem after the adapter has marked it.
                if (selectedItem == o) {
                    return;
                }
                if (o instanceof RechargeVipCouponAdapter) {
                    RechargeVipCouponAdapter couponAdapter = (RechargeVipCouponAdapter) o;
                    // Returns true when the gift shown changes. A full refresh is needed then, or
                    // when the new product is auto-renew, so the listener, gift bags and pay
                    // layout show it.
                    boolean changeGift = rechargeAdapter.selectItem(couponAdapter);
                    selectedItem = couponAdapter;
                    // 会员是否配置了自动续费，如果有那么切换会员需要刷新
                    if (changeGift || couponAdapter.isAutoRenew()) {
                        refreshAll();
                    }
                    // Pay options are set after the refresh. An auto-renew product forces pay type
                    // "3" and disables QQ and WeChat; other products enable them again.
                    updatePayTypeForAutoRenew(selectedItem);
                    updatePackagingCommodity();
                    if (selectedItem.isAutoRenew()) {
                        autoRenewText.setVisibility(View.VISIBLE);
                    } else {
                        autoRenewText.setVisibility(View.GONE);
                    }
                }
            }
        });
        refreshRechargeItems();
    }

    /**
     * Runs on every bind, so the fields always point at the views of the holder bound last. It
     * reads selectedItem without a null check, so a product must already be chosen by
     * refreshRechargeItems.
     */
    private void bindViews(ViewHolder holder) {
        topLayout = holder.getView(R.id.layoutTop);
        View autoRenewAgreementLayout = holder.getView(R.id.layoutAutoRenewAgreement);
        cardRecyclerView = (RecyclerView) holder.getView(R.id.cardRecyclerView);
        tabStrip = (PageTabStrip) holder.getView(R.id.tabStrip);
        privilegeRecyclerView = (RecyclerView) holder.getView(R.id.privilegeRecyclerView);
        privilegeLineStrip = (PageLineStrip) holder.getView(R.id.privilegeLineStrip);
        rechargeRecyclerView = (RecyclerView) holder.getView(R.id.rechargeRecyclerView);
        giftRecyclerView = (RecyclerView) holder.getView(R.id.giftRecyclerView);
        payLayout = (PayLayoutView) holder.getView(R.id.payLayout);
        couponContent = (TextView) holder.getView(R.id.couponContent);
        couponLayout = (RelativeLayout) holder.getView(R.id.couponLayout);
        cashCouponLayout = holder.getView(R.id.ll_get_cash_coupon);
        cashCouponText = (TextView) holder.getView(R.id.tv_get_cash_coupon);
        feedbackText = (TextView) holder.getView(R.id.tv_feedback);
        cashCouponActionIcon = (ImageView) holder.getView(R.id.iv_get_cash_coupon_action);
        couponContentIcon = (ImageView) holder.getView(R.id.iv_couponContent);
        giftBagsLayout = holder.getView(R.id.layoutGiftBags);
        receiveGiftText = (TextView) holder.getView(R.id.tvReceiveGift);
        topBgView = (SimpleDraweeView) holder.getView(R.id.sdv_top_bg);
        selectIcon = (ImageView) holder.getView(R.id.img_sel);
        packagingCommodityView = (RechargeVIPPackagingCommodityView) holder.getView(R.id.view_recharge_vip_packaging_commodity);
        paySelectLayout = (PaySelectLayout) holder.getView(R.id.pay_select_layout);
        // A pay type stored earlier, for example by setPayTypeSilently, reaches the selector only
        // here.
        paySelectLayout.setSelectPayType(payType);
        paySelectLayout.setOnSelectPayTypeListener(this);
        holder.setOnClickListener(this, R.id.tvReceiveGift, R.id.couponLayout, R.id.tv_feedback, R.id.giftTitle, R.id.ll_get_cash_coupon,
                R.id.payLayout, R.id.tvGoPrivilege, R.id.tv_vip_agreement, R.id.tv_auto_renew_vip, R.id.tv_agreement,
                R.id.img_sel);
        adjustTopBackground();
        // The auto-renew agreement row follows a shared setting, separate from the product chosen.
        autoRenewAgreementLayout.setVisibility(SingletonCache.get(NoticeWelfareLogic.class).isEnableAutoRenew() ? View.VISIBLE : View.GONE);
        autoRenewText = (TextView) holder.getView(R.id.tv_auto_renew_vip);
        String autoRenewTitle = holder.getString(R.string.auto_renew_vip);
        int linkColor = holder.getColor(R.color.color_41A1FF);
        // Colours the title from its second character to the end in the link colour; the first
        // character keeps the default colour.
        autoRenewText.setText(TextHelper.getColorSpan(linkColor, autoRenewTitle, 1, autoRenewTitle.length()));
        if (selectedItem.isAutoRenew()) {
            autoRenewText.setVisibility(View.VISIBLE);
        } else {
            autoRenewText.setVisibility(View.GONE);
        }
        packagingCommodityView.setCallBack(createPackagingListener());
        cashCouponActionIcon.setColorFilter(ResourceUtils.getColor(R.color.color_FF6656));
    }

    /**
     * Guarded by the null check so the two cards are created only once.
     */
    private void initCards() {
        if (vipCards == null) {
            vipCards = new ArrayList<>(2);
            diamondVipCard = new VipCardDelegate(0);
            diamondVipCard.setPageTag(sourceTag);
            goldVipCard = new VipCardDelegate(1);
            goldVipCard.setPageTag(sourceTag);
            vipCards.add(diamondVipCard);
            vipCards.add(goldVipCard);
        }
    }

    private void setupTabStrip(ViewHolder holder) {
        // A List in the strip's tag means titles were already set, so they are not set again.
        if (tabStrip.getTag() instanceof List) {
            return;
        }
        List<String> titles = new ArrayList<>(2);
        titles.add(holder.getString(R.string.diamonds_vip));
        titles.add(holder.getString(R.string.gold_vip));
        // The strip starts on tabIndex as it stands at the first bind, which may be a restored
        // gold tab.
        tabStrip.setTitlesWithPosition(titles, tabIndex);
        tabStrip.setOnPagerTitleItemClickListener(this);
    }

    /**
     * Both cards get the same data, and the adapter redraws them all at once.
     */
    private void refreshCards(DataRechargeVip rechargeData) {
        if (goldVipCard != null) {
            goldVipCard.setRechargeData(rechargeData);
        }
        if (diamondVipCard != null) {
            diamondVipCard.setRechargeData(rechargeData);
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    private void setCardAutoRenew(boolean autoRenew) {
        if (cardAdapter != null) {
            cardAdapter.setShowGiftBag(autoRenew);
        }
    }

    /**
     * Sends the selected product to every dependent part. The tab strip and card pager are also
     * moved to tabIndex, so a change from code and one from the user end the same way. Views not
     * yet bound are skipped.
     */
    private void refreshAll() {
        if (vipListener != null) {
            vipListener.setRechargeAdapter(selectedItem);
        }
        refreshCashCouponView();
        updateGiftBags();
        if (payLayout != null) {
            payLayout.setVipContent(selectedItem);
        }
        if (tabStrip != null) {
            tabStrip.selectTab(tabIndex);
        }
        if (cardRecyclerView != null) {
            cardRecyclerView.scrollToPosition(tabIndex);
        }
    }

    /**
     * Modifies the given items in place. Each gets the same cashCoupons list, which may still be
     * null before setCashCoupons. The same list is returned.
     */
    private List<RechargeVipCouponAdapter> bindCouponsToItems(List<RechargeVipCouponAdapter> data) {
        if (data != null) {
            for (RechargeVipCouponAdapter item : data) {
                item.setCouponList(cashCoupons);
            }
        }
        return data;
    }

    private void updateReceiveGiftText() {
        if (receiveGiftText != null) {
            // The receive text shows when the bag is received or the user is logged out. A
            // logged-in user who has not received it sees the record text.
            receiveGiftText.setText(isGiftReceived() || (!UserManager.getInstance().isLoggedIn()) ? R.string.receive_gif_bags : R.string.receive_git_record);
        }
    }

    /**
     * The first product of the current tab's list becomes selected. With no data, nothing happens.
     * An empty list, or a null first item, keeps the previous selection.
     */
    private void refreshRechargeItems() {
        if (rechargeData == null) {
            return;
        }
        List<RechargeVipCouponAdapter> vipList;
        if (isGoldTab()) {
            vipList = bindCouponsToItems(rechargeData.getRechargeGoldVipList());
        } else {
            vipList = bindCouponsToItems(rechargeData.getRechargeDiamondsVipList());
        }
        // Reported as a tab change when the first product differs from the previous selection, or
        // the list gives no usable first item. Example: switching diamond to gold changes the
        // first product and reports the gold tab name.
        boolean tabChanged = true;
        if (CollectionUtils.isListNotEmpty(vipList) && vipList.get(0) != null) {
            tabChanged = selectedItem == null || !selectedItem.isSameProduct(vipList.get(0));
            selectedItem = vipList.get(0);
        }
        if (tabChanged) {
            ReportUtils.reportRechargeTypeTab(sourceTag, isGoldTab() ? "黄金会员" : "白金会员");
        }
        // Before the recharge list exists, only the shared views are refreshed; setupRechargeList
        // later loads the items.
        if (rechargeAdapter == null) {
            refreshAll();
            return;
        }
        // The tag lets setupRechargeList skip the next bind if this same data is still current.
        rechargeRecyclerView.setTag(rechargeData);
        rechargeAdapter.setItems(vipList);
        refreshAll();
        updatePackagingCommodity();
    }

    private void disableNestedScroll(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Lets the outer page do the vertical scroll and stops these horizontal lists from taking
        // focus.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Only the diamond card is given the auto-renew state.
     */
    private void setAutoRenewState(boolean autoRenewState) {
        if (diamondVipCard != null) {
            diamondVipCard.setAutoRenewing(autoRenewState);
        }

    }

    private void updateGiftBags() {
        if (selectedItem == null || selectedItem.buildRechargeVipBean() == null || giftAdapter == null) {
            return;
        }
        // A null or empty gift bag list hides the gift section. The adapter still gets the list,
        // so it shows no stale bags.
        boolean empty = CollectionUtils.isListEmpty(selectedItem.buildRechargeVipBean().getVip_exclusive_gift_bag_arr());
        if (giftBagsLayout != null) {
            giftBagsLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        giftAdapter.setItems(selectedItem.buildRechargeVipBean().getVip_exclusive_gift_bag_arr());
    }

    private RechargeVIPPackagingCommodityView.CommodityCallBack createPackagingListener() {
        return new RechargeVIPPackagingCommodityView.CommodityCallBack() {
            @Override
            public void onChanged() {
                // Nothing happens without a listener. With one, the pay button is refreshed before
                // the listener is told, so it shows the changed product.
                if (vipListener != null) {
                    if (payLayout != null) {
                        payLayout.setVipContent(selectedItem);
                    }
                    vipListener.onRechargeSuccess();
                }
            }
        };
    }


    private void showCouponDialog(Context context) {
        // An open coupon dialog is closed before a new one opens for the current product, so only
        // one is shown.
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
        couponDialog = new CouponSelectBottomDialog(context, selectedItem);
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After closing, the adapter takes the possibly changed coupon on the selected
                // product. The coupon tip and pay button are then redrawn from the adapter's
                // selection.
                if (rechargeAdapter != null) {
                    rechargeAdapter.update(selectedItem);
                    refreshCashCouponView();
                    if (payLayout != null) {
                        payLayout.setVipContent(rechargeAdapter.getSelectedItem());
                    }
                }
            }
        });
        couponDialog.show();
    }

    private void showGiftBagTips(Context context) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .systemDialog(true)
                .setSingleButton(R.string.i_know, true, null)
                .build();
        dialog.setMessageResWithGravity(R.string.vip_gif_bag_tips, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        dialog.show();
    }

    private void openVipPrivilege(Context context) {
        WebActivity.startActivity(context, null, UrlConstants.URL_VIP_PRIVILEGE);
    }

    /**
     * Returns early before bind because there is no selector yet. In the auto-renew case the
     * stored pay type is overwritten too, not only the selector. In the other case the pay type is
     * left as it was.
     */
    private void updatePayTypeForAutoRenew(RechargeVipCouponAdapter adapter) {
        if (paySelectLayout == null) {
            return;
        }
        if (adapter != null && adapter.buildRechargeVipBean().isAutoRenew()) {
            payType = "3";
            paySelectLayout.setSelectPayType("3");
            paySelectLayout.setQqEnabled(false);
            paySelectLayout.setWechatEnabled(false);
        } else {
            paySelectLayout.setQqEnabled(true);
            paySelectLayout.setWechatEnabled(true);
        }
    }

    private void refreshCashCouponView() {
        CashCouponManager.bindCouponTip(couponLayout, couponContent, selectedItem);
    }

    /**
     * Reads the auto-renew agreement checkbox; this works only after bind has found selectIcon.
     */
    public boolean isAutoRenewSelected() {
        return selectIcon.isSelected();
    }

    public void setAutoRenewSelected(boolean selected) {
        selectIcon.setSelected(selected);
    }

    public boolean isGiftReceived() {
        return giftReceived;
    }

    /**
     * The same flag drives the gift button text and whether the cards show the gift bag.
     */
    public void setGiftReceived(boolean giftReceived) {
        this.giftReceived = giftReceived;
        updateReceiveGiftText();
        setCardAutoRenew(giftReceived);
    }

    public boolean isGoldTab() {
        return tabIndex == 1;
    }

    @Override
    public void onTabClick(int position) {
        // Any position other than 1 maps to the diamond tab. The card scroll and privilege gold
        // mode still use the raw position.
        tabIndex = position == 1 ? 1 : 0;
        if (cardRecyclerView != null) {
            cardRecyclerView.scrollToPosition(position);
        }
        refreshRechargeItems();
        if (privilegeAdapter != null) {
            privilegeAdapter.setGoldMode(position == 1);
        }
    }

    public void setPresenter(VipTraceInfo presenter) {
        this.presenter = presenter;
    }

    /**
     * Order matters here. The restored tab is settled first, then the cards, then the products for
     * that tab. Auto-renew comes from the data's user info, or from the logged-in user when that
     * is missing.
     */
    public void setRechargeData(DataRechargeVip rechargeData) {
        this.rechargeData = rechargeData;
        updateGoldVipState();
        refreshCards(rechargeData);
        refreshRechargeItems();
        if (rechargeData == null || rechargeData.getUserInfo() == null) {
            setAutoRenewState(UserManager.getInstance().isAutoRenew());
        } else {
            setAutoRenewState(rechargeData.getUserInfo().isAutoRenew());
        }
    }

    /**
     * Stores the pay type without touching views or the adapter. It shows in the selector at the
     * next bind and is passed to a recharge adapter created after it.
     */
    public void setPayTypeSilently(String defaultPayType) {
        payType = defaultPayType;
    }

    /**
     * Besides the base handling, removes every scroll listener added to the card pager.
     */
    @Override
    public void markUsed() {
        super.markUsed();
        if (cardRecyclerView != null) {
            cardRecyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    /**
     * The listener is also given to both cards; refreshAll, the packaging callback and pay clicks
     * use it only when it is non-null.
     */
    public void setVipListener(VipRechargeCallback vipListener) {
        this.vipListener = vipListener;
        if (goldVipCard != null) {
            goldVipCard.setUpgradeListener(vipListener);
        }
        if (diamondVipCard != null) {
            diamondVipCard.setUpgradeListener(vipListener);
        }
    }

    @Override
    public int getItemType() {
        return R.layout.layout_vip_page_top;
    }

    /**
     * Order matters. Views are looked up first, and the tab strip and card pager are built before
     * the stored top inset is applied to the pager. The recharge list is set up last, so its
     * refresh sees the gift adapter and views already bound.
     */
    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        bindViews(holder);
        setupTabStrip(holder);
        setupCardList(holder);
        setTopInset(topInset);
        setupPrivilegeList(holder);
        updateCashCouponBanner();
        setupGiftList(holder);
        setupRechargeList(holder);
        updateReceiveGiftText();
    }

    /**
     * Selector and stored type always change. The recharge adapter is told only while the dialog
     * is shown, with its flag set to true.
     */
    public void updatePayType(String payType, boolean isDialogShow) {
        this.payType = payType;
        if (paySelectLayout != null) {
            paySelectLayout.setSelectPayType(payType);
        }
        if (rechargeAdapter != null && isDialogShow) {
            rechargeAdapter.updatePayType(payType, true);
        }
    }

    /**
     * Only ever adds top padding. A zero or negative inset changes nothing. The pager is padded
     * only when its top padding is smaller, and then its other sides become 0. Example: padding 20
     * and inset 48 gives (0, 48, 0, 0); inset 10 then leaves it as is.
     */
    public void setTopInset(int topInset) {
        this.topInset = topInset;
        if (topInset > 0) {
            if (cardRecyclerView != null && cardRecyclerView.getPaddingTop() < topInset) {
                cardRecyclerView.setPadding(0, topInset, 0, 0);
            }
        }
    }

    /**
     * Products are refreshed first so every item gets the new coupon list; then the first-charge
     * coupon is given to the cards.
     */
    public void setCashCoupons(List<CashCouponBean> cashCoupons) {
        this.cashCoupons = cashCoupons;
        refreshRechargeItems();
        bindFirstChargeCoupon();
    }

    /**
     * Only stores the values; they take effect when setRechargeData runs updateGoldVipState and
     * refreshes the tab.
     */
    public void restoreState(int tabIndex, boolean goldVip) {
        this.tabIndex = tabIndex;
        restoreGoldVip = goldVip;
    }

    /**
     * Tips are shown on every selection. The adapter is updated, with its flag false, only when
     * the type actually changes.
     */
    @Override
    public void onPayTypeSelected(String payType, String payName) {
        if (vipListener != null) {
            vipListener.showTips(payType, payName);
        }
        if (!TextUtils.equals(payType, this.payType)) {
            this.payType = payType;
            if (rechargeAdapter != null) {
                rechargeAdapter.updatePayType(payType, false);
            }
        }
    }

    /**
     * Marks the info as a promotion exposure, reports it through three helpers, then attaches it
     * to both cards.
     */
    public void reportPromotionExposure(XnOpOposInfo opInfo) {
        if (opInfo == null) {
            return;
        }
        // 充值会员运营位曝光
        opInfo.setPromotionShowType("运营推广曝光");
        XnOpReportHelper.reportReportEventOPos(opInfo, 0);
        XnOpReportHelper.reportOpsShow(opInfo);
        TraceReportHelper.reportOperationExposure(opInfo);
        if (goldVipCard != null) {
            goldVipCard.setOpInfo(opInfo);
        }
        if (diamondVipCard != null) {
            diamondVipCard.setOpInfo(opInfo);
        }

    }

    public void showFeedbackText() {
        if (feedbackText != null) {
            feedbackText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payLayout:
                // With the agreement checked, recharge goes ahead with option 3 at once. Otherwise
                // the auto-renew dialog must be confirmed; confirming ticks the box and then goes
                // ahead the same way.
                if (selectIcon.isSelected()) {
                    if (vipListener != null) {
                        vipListener.onRechargeSelected(3);
                    }
                } else {
                    new AutoRenewDialog(view.getContext(), selectedItem.isAutoRenew(), new AutoRenewDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            selectIcon.setSelected(true);
                            if (vipListener != null) {
                                vipListener.onRechargeSelected(3);
                            }
                        }
                    }).show();
                }
                break;
            case R.id.couponLayout:
                showCouponDialog(view.getContext());
                break;
            case R.id.img_sel:
            // The checkbox and the agreement text both toggle the same checked state.
            case R.id.tv_agreement:
                selectIcon.setSelected(!selectIcon.isSelected());
                break;
            case R.id.giftTitle:
                ReportUtils.reportVipBigGiftClick(sourceTag);
                showGiftBagTips(view.getContext());
                break;
            case R.id.tvGoPrivilege:
                ReportUtils.reportLinkClick(sourceTag, "更多特权", "会员专享特权", "会员-会员专享特权", "会员专享特权");
                openVipPrivilege(view.getContext());
                break;
            case R.id.tv_feedback:
                ReportUtils.reportRechargeFeedbackClick(sourceTag, view.getContext().getString(R.string.pay_feedback));
                onFeedbackClick(view);
                break;
            case R.id.tvReceiveGift:
                // The report uses the button's current text, which depends on login and gift
                // state.
                if (receiveGiftText != null) {
                    ReportUtils.reportLinkClick(sourceTag, receiveGiftText.getText().toString(), "会员大礼包", "会员-会员大礼包", "会员大礼包");
                }
                onGiftRecordClick(view);
                break;
            case R.id.tv_vip_agreement:
                WebActivity.startActivity(view.getContext(), view, UrlConstants.URL_VIP_AGREEMENT);
                break;
            case R.id.tv_auto_renew_vip:
                WebActivity.startActivity(view.getContext(), view, UrlConstants.URL_AUTO_RENEW_AGREEMENT);
                break;
            case R.id.ll_get_cash_coupon:
                new ReceiveCashCouponDialog(view.getContext(), true).show();
                break;
            default:
                break;
        }
    }

    /**
     * False before the first bind and while the pay button is not visible on screen.
     */
    public boolean isPayLayoutAttached() {
        return payLayout != null && ViewUtils.isVisibleOnScreen(payLayout);
    }
}
