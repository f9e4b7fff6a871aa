/*
 * Shows one optional bundled commodity for a VIP plan as a selectable card.
 * setPackagingCommodityItem reads the item from the plan bean, applies the default selection,
 * binds text and prices, and notifies the callback. A tap on the card toggles the selection,
 * restyles it, notifies again and reports the click. A PackagingCommodityHelper built in the
 * constructor handles trace info, exposure and click reports, and reads the current plan bean
 * through a provider. The card stays gone until a non-empty item arrives while
 * needShowPackagingCommodity2 is true.
 */
package com.welbeno.welsara.mine.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.mine.vip.bean.PackagingCommodityItem;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.presenter.PackagingCommodityHelper;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.TextHelper;

import java.util.Objects;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class RechargeVIPPackagingCommodityView extends RelativeLayout {
    private CommodityCallBack callBack;
    private PackagingCommodityItem commodityItem;
    private TextView commodityDesView;
    private TextView commodityTagView;
    private TextView commodityTitleView;
    private TextView discountPriceView;
    private PackagingCommodityHelper presenter;
    private ImageView originalSelectImage;
    private TextView originalPriceView;
    /**
     * 0 means no style has been chosen yet. initPageStyle sets it, and styles 1 and 2 are the ones
     * with drawables here.
     */
    private int selectType = 0;
    private View rootView;
    private RelativeLayout rootLayout;
    private RechargeVIPBean vipBean;
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (R.id.tv_title == id) {
                RechargeVIPPackagingCommodityView.this.onTitleClick();
            } else if (R.id.rl_root_packaging_commodity == id && RechargeVIPPackagingCommodityView.this.commodityItem != null) {
                boolean isSelect = RechargeVIPPackagingCommodityView.this.commodityItem.isSelect();
                RechargeVIPPackagingCommodityView.this.commodityItem.setSelect(!isSelect);
                RechargeVIPPackagingCommodityView.this.updateSelectState();
                RechargeVIPPackagingCommodityView.this.notifyCallBack();
                RechargeVIPPackagingCommodityView.this.presenter.reportClick();
            }
        }
    });

    public interface CommodityCallBack {
        void onChanged();
    }

    public RechargeVIPPackagingCommodityView(Context context) {
        this(context, null);
    }

    private void initPresenter() {
        PackagingCommodityHelper packagingCommodityHelper = new PackagingCommodityHelper();
        this.presenter = packagingCommodityHelper;
        // The provider returns the bean last accepted by setPackagingCommodityItem, so the helper
        // reads null until one is bound.
        packagingCommodityHelper.setBeanProvider(new PackagingCommodityHelper.RechargeBeanProvider() {
            @Override
            public RechargeVIPBean getRechargeBean() {
                return RechargeVIPPackagingCommodityView.this.vipBean;
            }
        });
    }

    private void initPageStyle() {
        VipTraceInfo vipTraceInfo;
        // Runs only while selectType is 0 and trace info is present, so the first setPageInfo
        // carrying trace info fixes the style.
        if (this.selectType != 0 || (vipTraceInfo = this.presenter.getTraceInfo()) == null) {
            return;
        }
        this.selectType = PackagingCommodityHelper.getVipRechargeStyle();
        // The chapter-unlock pop page always uses style 1, whatever the helper returns.
        if ("info_2_chapter_unlock_vip_pop_page".equals(vipTraceInfo.pageName)) {
            this.selectType = 1;
        }
        // Without a root view the style is still recorded, but no drawables are applied.
        if (this.rootView == null) {
            return;
        }
        int vipRechargeStyle = this.selectType;
        if (1 == vipRechargeStyle) {
            this.commodityTagView.setBackgroundResource(R.drawable.shape_corner_12_ffebb55e_0_12_0_12);
            this.originalSelectImage.setImageResource(R.drawable.selector_button_ffff6656_checked);
        } else if (2 == vipRechargeStyle) {
            this.commodityTagView.setBackgroundResource(R.drawable.shape_corner_12_ff38353e_0_12_0_12);
            this.originalSelectImage.setImageResource(R.drawable.selector_button_ffebb55e_checked);
        }
    }

    private void initViews() {
        if (isViewMissing()) {
            return;
        }
        // The title view is not kept in a field; it only needs the click listener, which opens the
        // announcement dialog.
        TextView textView = (TextView) this.rootView.findViewById(R.id.tv_title);
        this.commodityTitleView = (TextView) this.rootView.findViewById(R.id.tv_commodity_title);
        this.commodityTagView = (TextView) this.rootView.findViewById(R.id.tv_commodity_tag);
        this.commodityDesView = (TextView) this.rootView.findViewById(R.id.tv_commodity_des);
        this.discountPriceView = (TextView) this.rootView.findViewById(R.id.tv_commodity_discount_price);
        this.originalPriceView = (TextView) this.rootView.findViewById(R.id.tv_commodity_original_price);
        this.originalSelectImage = (ImageView) this.rootView.findViewById(R.id.iv_commodity_original_select);
        this.rootLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_root_packaging_commodity);
        textView.setOnClickListener(this.clickListener);
        this.rootLayout.setOnClickListener(this.clickListener);
    }

    private boolean isViewMissing() {
        return this.rootView == null;
    }

    private void notifyCallBack() {
        CommodityCallBack commodityCallBack = this.callBack;
        if (commodityCallBack != null) {
            commodityCallBack.onChanged();
        }
    }

    private void onTitleClick() {
        this.presenter.showAnnouncementDialog(getContext());
    }

    /**
     * Gives the price to add to the total. It returns the item's real price only when the feature
     * is on and the item is selected, and 0 otherwise. For example, a selected item with a real
     * price of 300 gives 300, and a deselected one gives 0.
     */
    public static long getSelectedPrice(PackagingCommodityItem packagingCommodityItem) {
        return (PackagingCommodityHelper.needShowPackagingCommodity2() && packagingCommodityItem != null && packagingCommodityItem.isSelect()) ? packagingCommodityItem.getReal_price() : 0L;
    }

    private void updateSelectState() {
        // With selectType still 0, a selected card keeps its previous background and only the
        // check image changes.
        if (this.commodityItem.isSelect()) {
            int style = this.selectType;
            if (1 == style) {
                this.rootLayout.setBackgroundResource(R.drawable.shape_corner_6_stoke_ff38353e);
            } else if (2 == style) {
                this.rootLayout.setBackgroundResource(R.drawable.shape_corner_6_stoke_ffebb55e);
            }
        } else {
            this.rootLayout.setBackgroundResource(R.drawable.shape_corner_6_stoke_cce3e2e8);
        }
        this.originalSelectImage.setSelected(this.commodityItem.isSelect());
    }

    private void bindData() {
        if (this.commodityItem != null && !isViewMissing()) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the card is removed from layout when there
            // is no item.
            setVisibility(0);
            this.commodityTitleView.setText(this.commodityItem.getCombo_name());
            this.commodityDesView.setText(this.commodityItem.getOperation_text());
            String formatLongScaled = DecimalUtils.formatLongScaled(this.commodityItem.getReal_price(), 2);
            this.discountPriceView.setText(formatLongScaled);
            String formatLongScaled2 = DecimalUtils.formatLongScaled(this.commodityItem.getOriginal_price(), 2);
            this.originalPriceView.setText(String.format(ResourceUtils.getString(R.string.cash_coupon_origin_price), formatLongScaled2));
            // Strike-through for the original price
            this.originalPriceView.getPaint().setFlags(16);
            // 4 is View.INVISIBLE, so an empty corner mark still keeps its space.
            this.commodityTagView.setVisibility(TextHelper.isEmpty(this.commodityItem.getCorner_mark_text()) ? 4 : 0);
            this.commodityTagView.setText(this.commodityItem.getCorner_mark_text());
            updateSelectState();
        } else {
            setVisibility(8);
        }
    }

    public CommodityCallBack getCallBack() {
        return this.callBack;
    }

    public PackagingCommodityItem getPackagingCommodityItem() {
        return this.commodityItem;
    }

    public void setCallBack(CommodityCallBack commodityCallBack) {
        this.callBack = commodityCallBack;
    }

    /**
     * A null bean changes nothing, not even visibility. The trace is refreshed before the item is
     * checked.
     */
    public void setPackagingCommodityItem(RechargeVIPBean rechargeVIPBean) {
        if (rechargeVIPBean == null) {
            return;
        }
        PackagingCommodityItem packagingCommodityItem = rechargeVIPBean.getPackagingCommodityItem();
        PackagingCommodityHelper packagingCommodityHelper = this.presenter;
        if (packagingCommodityHelper != null) {
            packagingCommodityHelper.refreshTrace();
        }
        if (PackagingCommodityHelper.needShowPackagingCommodity2() && !PackagingCommodityItem.isEmpty(packagingCommodityItem)) {
            // Compared before the field is replaced, so binding an equal item again does not
            // report another exposure.
            boolean changed = !Objects.equals(this.commodityItem, packagingCommodityItem);
            this.vipBean = rechargeVIPBean;
            this.commodityItem = packagingCommodityItem;
            // Each call resets the selection to the helper's default, even for the same item, and
            // this discards the user's earlier choice.
            packagingCommodityItem.setSelect(PackagingCommodityHelper.needSelectPackagingCommodity2());
            bindData();
            notifyCallBack();
            PackagingCommodityHelper packagingCommodityHelper2 = this.presenter;
            if (packagingCommodityHelper2 != null && changed) {
                packagingCommodityHelper2.reportExposure();
                return;
            }
            return;
        }
        // The card is hidden, but the previous item and bean stay in their fields.
        setVisibility(8);
    }

    /**
     * Trace info reaches the helper first, because initPageStyle reads it from there.
     */
    public void setPageInfo(VipTraceInfo vipTraceInfo) {
        PackagingCommodityHelper packagingCommodityHelper = this.presenter;
        if (packagingCommodityHelper != null) {
            packagingCommodityHelper.setTraceInfo(vipTraceInfo);
            initPageStyle();
        }
    }

    public RechargeVIPPackagingCommodityView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RechargeVIPPackagingCommodityView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. If no inflater is
        // returned, the root view and presenter stay null and the card stays gone.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        if (layoutInflater != null) {
            // Inflates with this view as parent, so the returned root is this view with the layout
            // added as children.
            this.rootView = layoutInflater.inflate(R.layout.view_recharge_vip_packaging_commodity, this);
            initViews();
            initPresenter();
        }
        setVisibility(8);
    }
}
