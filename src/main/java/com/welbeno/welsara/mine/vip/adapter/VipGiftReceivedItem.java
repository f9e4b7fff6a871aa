/*
 * Binds one received-gift cell: an icon loaded from a URL and a caption, with the content view's
 * width forced to a value computed once in the constructor. The spacing fields are initialised in
 * dp and replaced by their pixel values in the constructor, so after construction every spacing
 * field holds pixels.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

import com.cytatro.utils.DensityUtils;

public class VipGiftReceivedItem extends DataItem<VipGiftListItemBean> {
    private VipGiftListItemBean giftItem;
    private int sideSpacing = 14;
    private int topSpacing = 8;
    private int bottomSpacing = 8;
    private int itemWidth;

    public VipGiftReceivedItem(VipGiftListItemBean giftItem) {
        super(giftItem);
        this.giftItem = giftItem;
        sideSpacing = DensityUtils.dp(sideSpacing);
        topSpacing = DensityUtils.dp(topSpacing);
        bottomSpacing = DensityUtils.dp(bottomSpacing);
        // One third of the screen-height figure after removing 44 dp. For example, with 2340 px
        // and a density of 3: (2340 - 132) / 3 = 736 px, and integer division drops any remainder.
        itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight()
                - DensityUtils.dp(44.0F/*recycleView距离两边边距*/)) / 3;
    }

    @Override
    public int getSpanSize2() {
        return 3;
    }

    @Override
    public int getLeft() {
        return sideSpacing;
    }

    /**
     * topSpacing and bottomSpacing both start at 8 dp, so these getters return 8 dp below and 8 dp
     * on the right, against 14 dp on the left.
     */
    @Override
    public int getBottom() {
        return topSpacing;
    }

    @Override
    public int getRight() {
        return bottomSpacing;
    }

    @Override
    public int getItemType() {
        return R.layout.item_vip_gift_received;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (giftItem == null) return;
        View layoutContent = holder.findView(R.id.layoutContent);
        applyItemWidth(layoutContent);
        SimpleDraweeView image = holder.findView(R.id.image);
        ImageLoader.getInstance().setImage(image, giftItem.icon_url, image.getWidth(),
                image.getHeight());
        TextView tvGiftDesc = holder.findView(R.id.tvGiftDesc);
        tvGiftDesc.setText(giftItem.bottom_desc);
    }

    private void applyItemWidth(View view) {
        // Requires the view to already have layout params from inflation. The width is written on
        // every bind because the view may be recycled from another item.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public int hashCode() {
        // Hashing follows the gift bean when one is present and falls back to the item's own
        // identity hash otherwise.
        return giftItem != null ? giftItem.hashCode() : super.hashCode();
    }

    @Override
    public String getKey() {
        return null;
    }
}
