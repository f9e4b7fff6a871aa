/*
 * Binds one tile previewing a danmu style: its name drawn on a styled text view, plus an optional
 * icon. Local styles take their background drawable and text colour from resources. Other styles
 * get a rounded stroke look built from the colours and alpha carried in DanmuStyleInfo, and they
 * show the icon only when its URL is non-empty.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.text.TextUtils;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;
import com.cytatro.widget.StrokeSolidTextView;

import com.cytatro.utils.DensityUtils;

public class VipDanmuStyleItem extends DefaultMulItem {
    private DanmuStyleInfo styleInfo;

    public VipDanmuStyleItem(DanmuStyleInfo styleInfo) {
        this.styleInfo = styleInfo;
    }

    @Override
    public int getSpanSize2() {
        // Pads return twice the phone span value.
        if (PadUtils.isPad()) {
            return 6;
        }
        return 3;
    }

    @Override
    public int getBottom() {
        return 0;
    }


    @Override
    public int getItemType() {
        return R.layout.layout_item_vip_danmu_style;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (styleInfo == null) return;
        StrokeSolidTextView tvName = holder.getView(R.id.tv_name);
        SimpleDraweeView ivStyleFlag = holder.getView(R.id.ivStyleFlag);
        // The flag is hidden first so a recycled view does not keep the icon of a previous remote
        // style.
        ivStyleFlag.setVisibility(View.GONE);
        tvName.setText(styleInfo.getName());
        if (styleInfo.isLocal()) {
            tvName.setBackgroundResource(styleInfo.getStyleRes());
            tvName.setTextColor(holder.getColor(styleInfo.getStyleTextColorRes()));
        } else {
            if (!TextUtils.isEmpty(styleInfo.getIcon())) {
                ivStyleFlag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().setImage(ivStyleFlag, styleInfo.getIcon(),
                        ivStyleFlag.getWidth(), ivStyleFlag.getHeight());
            }
            // Non-local styles draw their look from the border colour, background colour and alpha
            // instead of a drawable resource.
            tvName.setRadius(DensityUtils.dp(90.0F));
            tvName.setStrokeStyle(styleInfo.getBorderColor(), styleInfo.getBgColor(), styleInfo.getAlpha());
        }
    }

    @Override
    public int getLeft() {
        return DensityUtils.dp(16.0F);
    }

    @Override
    public int getTop() {
        return DensityUtils.dp(16.0F);
    }

    @Override
    public int getRight() {
        return DensityUtils.dp(11.0F);
    }


    public DanmuStyleInfo getStyleInfo() {
        return styleInfo;
    }
}
