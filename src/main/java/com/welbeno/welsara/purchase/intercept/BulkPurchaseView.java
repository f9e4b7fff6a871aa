/*
 * Shows a bulk chapter-unlock panel with four choices: up to 10, 20 or 50 chapters, and all
 * buyable chapters. It computes the discount shown, displays the diamond balance, and sends
 * purchase or recharge requests to a PurchaseViewListener. bindData is the entry point: it stores
 * the comic and current chapter, filters the buyable chapters, then calls refreshAll. refreshAll
 * runs updateVipView, which first runs getDiscountRate, and then refreshItems, which fills and
 * prices the four items and ends in refreshSelected. The order matters because updatePriceViews
 * reads the visibility that updateVipView set, and updatePopWindowId and the reports depend on
 * selectedItemView.
 */
package com.welbeno.welsara.purchase.intercept;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.widget.PurchaseMultiItemView;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class BulkPurchaseView extends FrameLayout {
    /**
     * Rates are scaled by ten, so 10 means no discount: a chapter rate of 0.8 becomes 8.0 here.
     */
    private static final float DEFAULT_DISCOUNT_RATE = 10F;
    private static final int DISCOUNT_TYPE_VIP = 1;
    private static final int DISCOUNT_TYPE_CARD = 2;
    private static final int DISCOUNT_TYPE_COMIC = 3;
    /**
     * Set by getDiscountRate; in the VIP branch it is changed only when the chapter VIP discount
     * lies strictly between 0 and 10, otherwise it keeps its previous value, which starts at 0.
     */
    int discountType;
    @BindView(R.id.multi_item_1)
    PurchaseMultiItemView mMultiItemView1;
    @BindView(R.id.multi_item_2)
    PurchaseMultiItemView mMultiItemView2;
    @BindView(R.id.multi_item_3)
    PurchaseMultiItemView mMultiItemView3;
    @BindView(R.id.multi_item_4)
    PurchaseMultiItemView mMultiItemView4;
    @BindView(R.id.tvAccountDiamond)
    TextView mTvAccountDiamond;
    @BindView(R.id.tvMultiAction)
    TextView mTvMultiAction;
    @BindView(R.id.tvPrice)
    TextView mTvPrice;
    @BindView(R.id.tvVipPriceTag)
    TextView mTvVipPriceTag;
    @BindView(R.id.layoutVipDiscount)
    View mLayoutVipDiscount;
    @BindView(R.id.tvVipPrice)
    TextView mTvVipPrice;
    @BindView(R.id.tvMultiVipDiscount)
    TextView mTvVipDiscount;
    @BindView(R.id.tvMultiOriginalPrice)
    TextView mTvOriginalPrice;
    @BindView(R.id.tvOpenVip)
    TextView mTvOpenVip;
    private SourcePageInfo sourcePageInfo;
    private String popWindowId;
    private String reportTitle;
    /**
     * Replaced, never appended to, by setAllCanBuyChapterList; it holds only the chapters that
     * pass its filter.
     */
    private ArrayList<ChapterListItemBean> chapterList = new ArrayList<>();
    private ChapterListItemBean chapterItem;
    /**
     * One of the four item views, or null until refreshItems first picks one; bindData does not
     * reset it, so a choice survives a rebind.
     */
    private PurchaseMultiItemView selectedItemView;
    private float discountRate = DEFAULT_DISCOUNT_RATE;
    private ComicBean comicBean;

    private PurchaseViewListener purchaseListener;

    public BulkPurchaseView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BulkPurchaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BulkPurchaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private String getViewReportId(View view) {
        return TextHelper.getTextOf(view);
    }

    private String formatString(@StringRes int id, Object... objects) {
        return getContext().getString(id, objects);
    }

    /**
     * When the selected item is affordable it is passed on; otherwise the listener is asked to
     * recharge, using the current pop window id.
     */
    private void purchaseSelected(boolean isActive) {
        if (isDiamondSufficient()) {
            final PurchaseMultiItemView view = selectedItemView;
            notifyPurchase(isActive, view);
        } else {
            if (purchaseListener != null) {
                purchaseListener.onRechargeDiamondClick(getPopWindowId());
            }
        }
    }

    /**
     * Skips a view that already holds chapters, so bindData must call resetItemViews first for new
     * chapters to appear. It binds the first min(count, size) chapters, so asking for 10 with 7
     * available binds 7.
     */
    private void fillChapters(PurchaseMultiItemView view, int chaptersCount) {
        if (view.hasChapters()) return;
        int size = Math.min(chaptersCount, chapterList.size());
        for (int i = 0; i < size; i++) {
            view.bindChapter(chapterList.get(i));
        }
    }

    private int getBulkPurchaseChapterCount() {
        return chapterList.size();
    }

    private void updateVipView() {
        // Must run first: every branch below reads discountRate or discountType. It also assumes
        // chapterItem is set, which bindData ensures.
        getDiscountRate();
        if (isDynamicChargeChapter()) {
            mTvVipPriceTag.setVisibility(GONE);
            mTvVipPrice.setVisibility(GONE);
            mLayoutVipDiscount.setVisibility(GONE);
            mTvOpenVip.setVisibility(GONE);
            return;
        }
        if (UserManager.getInstance().isValidVip()) {
            mTvVipPriceTag.setVisibility(GONE);
            mTvVipPrice.setVisibility(GONE);
            mLayoutVipDiscount.setVisibility(VISIBLE);
            mTvOpenVip.setVisibility(GONE);
            // A VIP sees the discount line only when a real discount exists and the chapter is not
            // VIP-free; both DISCOUNT_TYPE_CARD and DISCOUNT_TYPE_COMIC use the card wording.
            if (discountRate != DEFAULT_DISCOUNT_RATE && !chapterItem.isVipFree()) {
                if (discountType == DISCOUNT_TYPE_VIP) {
                    mTvVipDiscount.setText(formatString(R.string.vip_discount_tips, DecimalUtils.formatFloat(discountRate, 1)));
                } else {
                    mTvVipDiscount.setText(formatString(R.string.discount_card_tips, DecimalUtils.formatFloat(discountRate, 1)));
                }
            } else {
                mLayoutVipDiscount.setVisibility(GONE);
            }
        } else {
            // For a non-VIP the cases are tried in order: VIP-free chapter, then card discount,
            // then VIP discount, else no discount line. The VIP-free text comes from the listener
            // when one is set.
            if (chapterItem.isVipFree()) {
                mLayoutVipDiscount.setVisibility(GONE);
                mTvOpenVip.setVisibility(VISIBLE);
                if (purchaseListener != null) {
                    mTvOpenVip.setText(purchaseListener.getOpenVip4VipFreeChapterTip());
                } else {
                    mTvOpenVip.setText(R.string.purchase_vip_link);
                }
            } else if (discountType == DISCOUNT_TYPE_CARD) {
                mTvVipPriceTag.setVisibility(GONE);
                mTvVipPrice.setVisibility(GONE);
                mLayoutVipDiscount.setVisibility(VISIBLE);
                mTvOpenVip.setVisibility(GONE);
                mTvVipDiscount.setText(formatString(R.string.discount_card_tips, DecimalUtils.formatFloat(discountRate, 1)));
            } else if (discountType == DISCOUNT_TYPE_VIP) {
                mTvVipPriceTag.setVisibility(VISIBLE);
                mTvVipPrice.setVisibility(VISIBLE);
                mLayoutVipDiscount.setVisibility(GONE);
                mTvOpenVip.setVisibility(VISIBLE);
                mTvOpenVip.setText(formatString(R.string.purchase_vip_link_for_discount_default, DecimalUtils.formatFloat(chapterItem.getChapterVipDiscount(), 1)));
            } else {
                mLayoutVipDiscount.setVisibility(GONE);
                mTvOpenVip.setVisibility(GONE);
            }
        }
    }

    private void resetItemViews() {
        mMultiItemView1.clearChapters();
        mMultiItemView2.clearChapters();
        mMultiItemView3.clearChapters();
        mMultiItemView4.clearChapters();
    }

    private void getDiscountRate() {
        // An operating discount overrides both others. Otherwise the lower of card and VIP rate
        // wins, and a tie goes to VIP: card 0.9 gives 9.0, VIP 0.85 gives 8.5, so 8.5 is kept.
        if (chapterItem.isEnableOperateDiscount()) {
            discountRate = chapterItem.getOperateDiscountRate() * DEFAULT_DISCOUNT_RATE;
            discountType = DISCOUNT_TYPE_COMIC;
        } else {
            float cardDiscountRate = chapterItem.getDiscountCardRate() * DEFAULT_DISCOUNT_RATE;
            float vipDiscountRate = chapterItem.getVipRate() * DEFAULT_DISCOUNT_RATE;
            if (cardDiscountRate < vipDiscountRate) {
                discountRate = cardDiscountRate;
                discountType = DISCOUNT_TYPE_CARD;
            } else {
                discountRate = vipDiscountRate;
                if (chapterItem.getChapterVipDiscount() > 0 && chapterItem.getChapterVipDiscount() < DEFAULT_DISCOUNT_RATE) {
                    discountType = DISCOUNT_TYPE_VIP;
                }
            }
        }
    }

    private SourcePageInfo getSourcePageInfo() {
        // Refreshes the affordability flag and pop window id on the stored copy before each
        // report. It returns null if setSourcePageInfo was never given a value.
        if (sourcePageInfo != null) {
            sourcePageInfo.setIsDiamondSufficient(isDiamondSufficient() ? 1 : 0);
            sourcePageInfo.setPopup_window_id(getPopWindowId());
        }
        return sourcePageInfo;
    }

    public String getPopWindowId() {
        return popWindowId;
    }

    public PurchaseMultiItemView getSelectItemView() {
        return selectedItemView;
    }

    public boolean isDiamondSufficient() {
        // False while nothing is selected, which makes purchaseSelected ask for a recharge.
        return selectedItemView != null && PurchaseController.hasEnoughDiamonds(selectedItemView.getRealPrice());
    }

    public void setOnPurchaseViewListener(PurchaseViewListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    private void initView() {
        // Inflating with a null parent means the root's layout params from XML are not applied.
        // ButterKnife binds the annotated fields against the inflated view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_mulit_chapter, null);
        addView(view);
        ButterKnife.bind(this, view);
    }

    private boolean isDynamicChargeChapter() {
        return comicBean != null && comicBean.isEnableDynamicChargeChapter();
    }

    private void refreshAll() {
        updateVipView();
        refreshItems();
    }

    @OnClick({R.id.tvMultiAction, R.id.multi_item_1, R.id.multi_item_2, R.id.multi_item_3, R.id.multi_item_4, R.id.tvOpenVip, R.id.tvBack})
    public void onViewClicked(View view) {
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.multi_item_1:
            case R.id.multi_item_2:
            case R.id.multi_item_3:
            case R.id.multi_item_4:
                // Clicking the item that is already selected returns early, so no exposure report
                // is sent.
                if (selectedItemView == view) return;
                selectItemById(view.getId());
                ReaderReportHelper.reportPaymentExposure(getSourcePageInfo(), getReportTitle());
                break;
            case R.id.tvOpenVip:
                ReaderReportHelper.reportPopViewClick(getSourcePageInfo(), getReportTitle(), getViewReportId(view));
                if (purchaseListener != null) {
                    purchaseListener.onBulkPurchaseClick(this);
                }
                break;
            case R.id.tvMultiAction:
                ReaderReportHelper.reportPopViewClick(getSourcePageInfo(), getReportTitle(), getViewReportId(view));
                purchaseSelected(true);
                break;
            case R.id.tvBack:
                if (purchaseListener != null) {
                    purchaseListener.onBulkPurchaseShow(this);
                }
            default:

                break;
        }
    }

    private void selectItemById(int id) {
        // The previous item is deselected first. Any id not matching items 1 to 3 selects item 4.
        setItemSelected(selectedItemView, false);
        if (id == mMultiItemView1.getId()) {
            selectedItemView = mMultiItemView1;
        } else if (id == mMultiItemView2.getId()) {
            selectedItemView = mMultiItemView2;
        } else if (id == mMultiItemView3.getId()) {
            selectedItemView = mMultiItemView3;
        } else {
            selectedItemView = mMultiItemView4;
        }
        refreshSelected();
    }

    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void updatePopWindowId() {
        if (selectedItemView == null) return;
        // Chooses one of four ids from two checks, VIP or not and affordable or not; it is left
        // unchanged while nothing is selected.
        boolean isDiamondSufficient = PurchaseController.hasEnoughDiamonds(selectedItemView.getRealPrice());
        if (UserManager.getInstance().isValidVip()) {
            popWindowId = isDiamondSufficient ? "12006004" : "12006003";
        } else {
            popWindowId = isDiamondSufficient ? "12006002" : "12006001";
        }
    }

    private void updatePriceViews() {
        if (selectedItemView == null) return;
        mTvPrice.setText(String.valueOf(selectedItemView.getRealPrice()));
        // These checks rely on the visibility updateVipView just set, so calling this before
        // updateVipView shows stale prices.
        if (mTvVipPrice.getVisibility() == View.VISIBLE) {
            mTvVipPrice.setText(formatString(R.string.diamonds_num_str, selectedItemView.getVipPrice()));
        }

        if (mLayoutVipDiscount.getVisibility() == View.VISIBLE) {
            mTvOriginalPrice.setVisibility(View.VISIBLE);
            mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOriginalPrice.setText(formatString(R.string.purchase_original_price, selectedItemView.getOriginalPrice()));
        }
        updateActionButton();
    }

    private void refreshSelected() {
        // The order matters: the selection is marked, then prices and the action button update,
        // then the pop window id used by the next report is recomputed.
        setItemSelected(selectedItemView, true);
        updatePriceViews();
        updatePopWindowId();
    }

    private void setItemSelected(PurchaseMultiItemView view, boolean isSelected) {
        if (view != null) {
            view.setSelectedState(isSelected);
        }
    }

    private void updateActionButton() {
        if (isDiamondSufficient()) {
            mTvMultiAction.setText(R.string.purchase_unlock);
        } else {
            mTvMultiAction.setText(R.string.not_enough_go_to_buy);
        }
    }

    private void refreshItems() {
        // 初始状态：可购买章节不少于10章时默认选中10章，否则选中全部可购买
        if (selectedItemView == null) {
            // With 10 or more buyable chapters the 10-chapter item starts selected; otherwise the
            // all-chapters item does.
            selectedItemView = getBulkPurchaseChapterCount() >= 10 ? mMultiItemView1 : mMultiItemView4;
        }
        fillChapters(mMultiItemView1, 10);
        fillChapters(mMultiItemView2, 20);
        fillChapters(mMultiItemView3, 50);
        fillChapters(mMultiItemView4, getBulkPurchaseChapterCount());
        // A dynamic-charge comic always gets the neutral rate 10, so no discount reaches the
        // items.
        float discountRate = this.discountRate != DEFAULT_DISCOUNT_RATE && !isDynamicChargeChapter() ? this.discountRate : DEFAULT_DISCOUNT_RATE;
        // With 25 buyable chapters, items 1 and 2 get true, item 3 gets false, and item 4 covers
        // all 25; fillChapters above bound 10, 20, 25 and 25 chapters.
        mMultiItemView1.bindData(getBulkPurchaseChapterCount() >= 10, 10, discountRate);
        mMultiItemView2.bindData(getBulkPurchaseChapterCount() >= 20, 20, discountRate);
        mMultiItemView3.bindData(getBulkPurchaseChapterCount() >= 50, 50, discountRate);
        mMultiItemView4.bindData(true, getBulkPurchaseChapterCount(), discountRate);
        refreshSelected();
    }


    private void setAllCanBuyChapterList(List<ChapterListItemBean> chapterList) {
        // Null or empty input gives an empty list. Otherwise it keeps chapters that are not
        // advance chapters, or advance chapters already released; the input size is only the
        // starting capacity.
        int size = 0;
        if (CollectionUtils.isNotEmpty(chapterList)) {
            size = chapterList.size();
        }
        if (size == 0) {
            this.chapterList = new ArrayList<>();
        } else {
            this.chapterList = new ArrayList<>(size);
            for (ChapterListItemBean chapterListItemBean : chapterList) {
                if (!chapterListItemBean.isAdvanceChapter() || chapterListItemBean.isAdvanceChapterReleased()) {
                    this.chapterList.add(chapterListItemBean);
                }
            }
        }

    }

    private void updateDiamondBalance() {
        int diamonds = UserManager.getInstance().getDiamonds();
        // Below 100000 the raw count is shown; from 100000 up, the second string is used with the
        // value formatted by DecimalUtils.formatLong.
        if (diamonds < 100000) {
            mTvAccountDiamond.setText(getContext().getString(R.string.star_coin_gemstone, diamonds));
        } else {
            mTvAccountDiamond.setText(getContext().getString(R.string.user_coin_gemstone, DecimalUtils.formatLong(diamonds, 5, 2)));
        }
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        // Stores a copy rather than the argument; a null argument is ignored and any earlier value
        // is kept.
        if (sourcePageInfo != null) {
            this.sourcePageInfo = sourcePageInfo.copy();
        }
    }

    private void notifyPurchase(boolean isActive, PurchaseMultiItemView view) {
        if (purchaseListener != null) {
            purchaseListener.onMultiItemSelected(isActive, view);
        }
    }


    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportTitle() {
        // Builds a default "A-B" title from two string resources the first time it is needed, then
        // keeps it.
        if (TextUtils.isEmpty(reportTitle)) {
            reportTitle = String.format("%s-%s", formatString(R.string.chapter_payment_pop_win), formatString(R.string.chapter_payment_multi));
        }
        return reportTitle;
    }

    public void bindData(ComicBean comicBean, ChapterListItemBean chapterItem, List<ChapterListItemBean> chapterList) {
        // Missing comic or chapter, or an empty list, hides the panel and leaves earlier state as
        // it was. A non-empty list may still filter down to zero chapters.
        if (comicBean == null || chapterItem == null || CollectionUtils.isEmpty(chapterList)) {
            hide();
            return;
        }
        popWindowId = "";
        this.comicBean = comicBean;
        this.chapterItem = chapterItem;
        // Clearing the item views before the new list is stored lets fillChapters bind the fresh
        // chapters during refreshAll.
        resetItemViews();
        setAllCanBuyChapterList(chapterList);
        show();
        updateDiamondBalance();
        refreshAll();
    }
}
