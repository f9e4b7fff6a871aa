/*
 * One selectable payment row. It inflates a row layout, shows a name and an icon, and keeps its
 * own selected flag, which the parent pay selector sets and reads.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;

public class PaySelectItemLayout extends LinearLayout {
    TextView nameView;
    ImageView checkBox;
    ImageView iconView;
    int iconRes;
    String payName;
    boolean selected;
    int layoutId;


    public PaySelectItemLayout(Context context, int layoutId, int iconRes, String payName) {
        super(context);
        this.layoutId = layoutId;
        this.iconRes = iconRes;
        this.payName = payName;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root adds the row's views as children. nameView and checkBox
        // are expected in every layout passed in.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        nameView = view.findViewById(R.id.name);
        checkBox = view.findViewById(R.id.checkbox);
        iconView = view.findViewById(R.id.iv_icon);

        nameView.setText(payName);
        // A layout without an iv_icon view gets the icon as a left compound drawable on the name
        // text instead.
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        } else {
            Drawable drawable = context.getResources().getDrawable(iconRes);
            nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * The selected state goes to the checkbox and name views for their state drawables. The row's
     * own state is kept in the selected field, which isSelected returns.
     */
    public void updateSelected(boolean isSelected) {
        checkBox.setSelected(isSelected);
        nameView.setSelected(isSelected);
        this.selected = isSelected;
    }

    public String getPayName() {
        return payName;
    }

    private int getLayoutId() {
        // A layoutId of 0 falls back to the default row layout. PaySelectLayout passes 0 when no
        // style attribute is set.
        return layoutId == 0 ? R.layout.widget_pay_select_item_layout : layoutId;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
