/*
 * Binds a section header row whose title and right-hand text depend on the header type given at
 * construction. bind picks the strings per VipHeaderType, building the discount title from the app
 * style config. It then records the shown texts and tags both views with this item. Free-comic and
 * discount headers get 10dp top and bottom spacing; the rest get 5dp.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import com.cytatro.utils.DecimalUtils;

public class VipHeaderAdapter extends DefaultMulItem {
    private int headerType;
    // 免费漫画  HEADER_FREE_COMIC
    // VIP特权  HEADER_PRIVILEGE
    // VIP漫币折扣 HEADER_DISCOUNT
    private String titleText;
    /**
     * Like titleText, copied from the view at the end of bind and null until the first bind.
     */
    private String moreText;

    public VipHeaderAdapter(@VipHeaderType int headerType) {
        this.headerType = headerType;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView titleView = holder.getView(R.id.title);
        TextView moreView = holder.getView(R.id.more);
        // Only the reward header shows the exclamation icon; 0 clears the end drawable, which
        // matters when a recycled view last showed a reward header.
        int rightIconRes = 0;
        if (headerType == VipHeaderType.HEADER_REWARD) {
            rightIconRes = R.mipmap.ic_exclamatory_mark;
        }
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIconRes, 0);
        switch (headerType) {
            case VipHeaderType.HEADER_FREE_COMIC:
                titleView.setText(R.string.vip_header_free_comic);
                moreView.setText(R.string.txt_more);
                break;
            case VipHeaderType.HEADER_PRIVILEGE:
                titleView.setText(R.string.vip_header_privilege);
                moreView.setText(R.string.vip_privilege_get);
                break;
            case VipHeaderType.HEADER_DISCOUNT:
                ConfigBean.AppStyle appStyle = AppConstants.appStyleConfig;
                float discount;
                // Discount title shows the configured discount times 10 with one decimal, e.g. 0.85
                // gives 8.5. A missing config or a value at or below 0 uses the generic title.
                if (appStyle != null && (discount = appStyle.vip_buy_comic_chapter_discount) > 0.0F) {
                    titleView.setText(holder.formatString(R.string.vip_header_discount, DecimalUtils.formatFloat(discount * 10.0F, 1)));
                } else {
                    titleView.setText(R.string.vip_discount_comic_header);
                }
                moreView.setText(R.string.txt_more);
                break;
            case VipHeaderType.HEADER_PENDANT:
                titleView.setText(R.string.vip_header_pendant);
                moreView.setText(R.string.txt_more);
                break;
            case VipHeaderType.HEADER_BARRAGE:
                titleView.setText(R.string.vip_header_barrage);
                moreView.setText(R.string.txt_more);
                break;
            case VipHeaderType.HEADER_REWARD:
                titleView.setText(R.string.vip_header_reward);
                moreView.setText(R.string.receive_gif_bags);
                break;
            case VipHeaderType.HEADER_CARTOON_PLAY:
                titleView.setText(R.string.vip_header_cartoon_play);
                moreView.setText(R.string.txt_more);
                break;
            // Unknown types blank both texts instead of leaving stale ones from a recycled view.
            default:
                titleView.setText("");
                moreView.setText("");
                break;
        }
        // Reads back what was just set, including the formatted discount text, so the getters
        // return exactly what is displayed.
        titleText = titleView.getText().toString();
        moreText = moreView.getText().toString();
        // Tagging both views with this item lets code holding either view reach its header type
        // and texts.
        titleView.setTag(this);
        moreView.setTag(this);
    }

    @Override
    public int getTop() {
        return DensityUtils.dp2px(usesLargeSpacing() ? 10.0F : 5.0F);
    }

    @Override
    public int getBottom() {
        return DensityUtils.dp2px(usesLargeSpacing() ? 10.0F : 5.0F);
    }

    /**
     * Free-comic and discount headers use 10dp above and below; the others use 5dp.
     */
    private boolean usesLargeSpacing() {
        return headerType == VipHeaderType.HEADER_FREE_COMIC || headerType == VipHeaderType.HEADER_DISCOUNT;
    }


    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_my_vip_item_header;
    }

    public int getHeaderType() {
        return headerType;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getMoreText() {
        return moreText;
    }

    public boolean isRewardHeader() {
        return headerType == VipHeaderType.HEADER_REWARD;
    }
}
