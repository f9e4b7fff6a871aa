/*
 * Renders each advance-coupon record as one row of a coupon list. The text colours depend on
 * whether the coupon can be used on the chapter. The row background and the check icon follow the
 * record's selected flag, so a change in selection shows only after the row is bound again.
 */
package com.welbeno.welsara.purchase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AdvanceCouponsAdapter extends CommonAdapter<AdvanceCouponRecordItemBean> {

    public AdvanceCouponsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int itemViewType) {
        return R.layout.item_layout_advance_coupons;
    }

    @Override
    public void onBindItem(ViewHolder holder, AdvanceCouponRecordItemBean advanceCoupons, int position) {
        // A null holder or record leaves the row untouched, so a recycled view keeps whatever it
        // showed before.
        if (holder != null && advanceCoupons != null) {
            View view = holder.getView(R.id.layoutItem);
            TextView tvNum = holder.getView(R.id.tvNum);
            ImageView ivSelect = holder.getView(R.id.iv_select);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvDesc = holder.getView(R.id.tvDesc);

            // Usable coupons get three distinct shades for count, name and description; unusable
            // ones get one flat grey on all three labels so the row reads as disabled.
            if (advanceCoupons.isChapterCanUse()) {
                tvNum.setTextColor(holder.getColor(R.color.colorBlack6));
                tvName.setTextColor(holder.getColor(R.color.colorBlack3));
                tvDesc.setTextColor(holder.getColor(R.color.color_818181));
            } else {
                tvNum.setTextColor(holder.getColor(R.color.color_B1B1B1));
                tvName.setTextColor(holder.getColor(R.color.color_B1B1B1));
                tvDesc.setTextColor(holder.getColor(R.color.color_B1B1B1));
            }
            view.setBackgroundResource(advanceCoupons.isSelect() ? R.drawable.bg_advance_coupon_selected : R.drawable.shape_corner_5_f7f8fa);
            // The count fills the placeholder of a string resource, so a count of 3 is shown as
            // that resource's text with 3 in place.
            tvNum.setText(holder.formatString(R.string.advance_coupon_count, advanceCoupons.getCount()));
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the labels do
            // not shift when selection toggles.
            ivSelect.setVisibility(advanceCoupons.isSelect() ? View.VISIBLE : View.INVISIBLE);
            tvName.setText(advanceCoupons.getName());
            tvDesc.setText(advanceCoupons.getSubname());
        }
    }
}
