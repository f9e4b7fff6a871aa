/*
 * Renders danmu style choices as name chips. A local style takes its background drawable and text
 * colour from resources; any other style draws a rounded stroked chip from the item's border
 * colour, background colour and alpha, with an optional remote icon shown beside it.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.widget.StrokeSolidTextView;
import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * 会员弹幕式样
 */
public class MyVipDanMuStyleAdapter extends CommonAdapter<DanmuStyleInfo> {

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.layout_item_vip_danmu_style;
    }

    @Override
    public void convert(ViewHolder holder, DanmuStyleInfo item, int position) {
        if (null == holder || null == item) {
            return;
        }
        StrokeSolidTextView tvName = holder.getView(R.id.tv_name);
        SimpleDraweeView ivStyleFlag = holder.getView(R.id.ivStyleFlag);
        // Reset to GONE on every bind so a recycled row whose new item has no icon does not keep
        // the previous one; it is shown again only for a non-local style with a non-empty icon.
        ivStyleFlag.setVisibility(View.GONE);
        tvName.setText(item.getName());
        if (item.isLocal()) {
            tvName.setBackgroundResource(item.getStyleRes());
            tvName.setTextColor(holder.getColor(item.getStyleTextColorRes()));
        } else {
            if (!TextUtils.isEmpty(item.getIcon())) {
                ivStyleFlag.setVisibility(View.VISIBLE);
                // Passes the view's current width and height as the decode size; before the view
                // has been laid out these are 0.
                ImageLoader.getInstance().setImage(ivStyleFlag, item.getIcon(), ivStyleFlag.getWidth(), ivStyleFlag.getHeight());
            }
            // A 90dp radius, larger than the chip's height, gives rounded ends.
            tvName.setRadius(DensityUtils.dpToPx(90f));
            tvName.setStrokeSolidColors(item.getBorderColor(), item.getBgColor(), item.getAlpha());
        }
    }

    public MyVipDanMuStyleAdapter(Context context) {
        super(context);
    }

    public MyVipDanMuStyleAdapter(Context context, List<DanmuStyleInfo> items) {
        super(context, items);
    }
}
