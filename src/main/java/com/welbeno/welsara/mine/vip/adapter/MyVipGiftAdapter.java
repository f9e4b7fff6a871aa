/*
 * Lays out VIP gift bag cells, each with a square icon, a title and a subtitle. The cell width
 * depends on how many items the adapter holds, so adding or removing items changes every cell's
 * width on its next bind.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * 会员增值-会员大礼包
 */
public class MyVipGiftAdapter extends CommonAdapter<XnOpOposInfo> {

    /**
     * Pixel sizes set only by the two-argument constructor; the one-argument constructor leaves
     * them all 0.
     */
    private int iconSize;
    private int itemHeight;
    private int wideItemWidth, narrowItemWidth;

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_my_vip_gift;
    }

    @Override
    public void convert(ViewHolder holder, XnOpOposInfo item, int position) {
        if (null == holder || null == item) {
            return;
        }
        // More than two items use the narrower 160dp width and one or two items use 168dp; with
        // three items every cell is 160dp wide and 106dp tall.
        ViewUtils.setSize(holder.getView(R.id.rootView), getItemCount() > 2 ? wideItemWidth : narrowItemWidth, itemHeight);
        SimpleDraweeView iconImage = holder.getView(R.id.iconImage);
        ViewUtils.setSize(iconImage, iconSize, iconSize);
        // The icon is loaded at the same square size the view was just set to.
        ImageLoader.getInstance().setImage(iconImage, item.getMgResourceVO().getUrl(), iconSize, iconSize);
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(item.getTitle());
        TextView tvSubTitle = holder.getView(R.id.tvSubTitle);
        tvSubTitle.setText(item.getSubtitle());
    }

    public MyVipGiftAdapter(Context context) {
        super(context);
    }

    public MyVipGiftAdapter(Context context, List<XnOpOposInfo> items) {
        super(context, items);
        iconSize = DensityUtils.dpToPx(62);
        itemHeight = DensityUtils.dpToPx(106);
        wideItemWidth = DensityUtils.dpToPx(160);
        narrowItemWidth = DensityUtils.dpToPx(168);
    }
}
