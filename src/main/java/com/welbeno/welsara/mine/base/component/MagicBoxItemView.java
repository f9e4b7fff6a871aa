/*
 * One cell created in code from a configuration bean, an icon resource and a title. Its layout is
 * inflated in the constructor, so its views exist as soon as it is built. It keeps the bean so a
 * click handler can tell which entry was tapped, and it exposes a toggle for its red circle.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ConfigBean;

public class MagicBoxItemView extends RelativeLayout {
    TextView titleView;
    View redCircleView;
    ImageView iconView;

    /**
     * Returned unchanged by getMagicBoxItemBean. Click listeners read its type to decide what the
     * tap means.
     */
    ConfigBean.MagicBoxItemBean itemBean;

    public MagicBoxItemView(Context context, ConfigBean.MagicBoxItemBean itemBean, int drawableId, String title) {
        super(context);
        this.itemBean = itemBean;
        initViews(context, drawableId, title);
    }

    private void initViews(Context context, int iconRes, String title) {
        inflate(context, R.layout.item_magic_box_item_layout, this);
        titleView = findViewById(R.id.item_title);
        redCircleView = findViewById(R.id.item_red_circle);
        iconView = findViewById(R.id.iv_icon_img);
        titleView.setText(title);
        iconView.setImageResource(iconRes);
    }

    public ConfigBean.MagicBoxItemBean getMagicBoxItemBean() {
        return itemBean;
    }

    /**
     * Hiding uses GONE, so the circle takes no space.
     */
    public void setCircleViewVisible(boolean visible) {
        redCircleView.setVisibility(visible ? VISIBLE : GONE);
    }
}
