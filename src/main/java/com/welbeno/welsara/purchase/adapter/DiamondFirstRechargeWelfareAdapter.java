/*
 * List adapter for first-recharge diamond goods. It tracks a single selected item and draws each
 * row's highlight and background from it. If nothing is selected when row 0 binds, that row's
 * goods become the selection. setSelectedGoods replaces the selection and refreshes the whole
 * list, and getSelectedGoods reads the current choice.
 */
package com.welbeno.welsara.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

public class DiamondFirstRechargeWelfareAdapter extends CommonAdapter<GemstoneGoods> {
    /**
     * Matched by id, not by reference, so a new instance of the same goods from a reloaded list
     * still shows as selected.
     */
    private GemstoneGoods selectedGoods;

    public DiamondFirstRechargeWelfareAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_diamond_first_recharge_welfare;
    }

    @Override
    public void onBindItem(ViewHolder holder, GemstoneGoods o, int position) {
        //如果没有默认选择的商品，默认选中第一个.
        recordFirstGoods(o, position);
        //是否选中是选择背景，而非item
        holder.findView(R.id.viewBg).setVisibility(isGoodsSelected(o) ? View.VISIBLE : View.GONE);

        ((TextView) holder.findView(R.id.tvDiamond)).setText("" + o.diamonds);

        TextView tv_tip = (TextView) holder.findView(R.id.tvTip);
        // An empty tip leaves the TextView's current text in place rather than clearing it. The
        // symbol below is handled the same way.
        if (!TextUtils.isEmpty(o.middle_tips)) tv_tip.setText(o.middle_tips);

        ((TextView) holder.findView(R.id.tvPrice)).setText(DecimalUtils.formatLongScaled(o.price, 2));

        TextView tvSymbol = (TextView) holder.findView(R.id.tvSymbol);
        if (!TextUtils.isEmpty(o.symbol)) tvSymbol.setText(o.symbol);
        //更换item的背景
        holder.findView(R.id.viewContent).setBackgroundResource(isGoodsSelected(o) ? R.drawable.bg_diamond_first_recharge_welfare_check_yes :
                R.drawable.bg_diamond_first_recharge_welfare_check_no);
    }

    private void recordFirstGoods(GemstoneGoods goods, int position) {
        // Acts only at position 0 and only while nothing is selected, so a selection made before
        // the list binds is kept.
        if (this.selectedGoods == null && position == 0) this.selectedGoods = goods;
    }

    private boolean isGoodsSelected(GemstoneGoods o) {
        // Null on either side counts as not selected.
        return this.selectedGoods != null && o != null && this.selectedGoods.id == o.id;
    }

    public void setSelectedGoods(GemstoneGoods selectedGoods) {
        this.selectedGoods = selectedGoods;
        notifyDataSetChanged();
    }

    public GemstoneGoods getSelectedGoods() {
        return selectedGoods;
    }

}
