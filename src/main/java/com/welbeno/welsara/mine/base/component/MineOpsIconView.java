package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * “我的”页运营入口的一行：图标、标题、红点、右侧提示文案、箭头，底部可选分割线。
 */
public class MineOpsIconView extends LinearLayout {
    private final SimpleDraweeView iconView;
    private final TextView titleView;
    private final View redDotView;
    private final TextView hintView;
    private final ImageView arrowView;
    private final View dividerView;

    public MineOpsIconView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        row.setPadding(padding, 0, padding, 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));

        iconView = new SimpleDraweeView(context);
        LayoutParams iconParams = new LayoutParams(dp(22), dp(22));
        iconParams.rightMargin = dp(12);
        row.addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine();
        row.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redDotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDotView.setBackground(dot);
        redDotView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(6), dp(6));
        dotParams.leftMargin = dp(4);
        row.addView(redDotView, dotParams);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setSingleLine();
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        row.addView(hintView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        arrowView = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(6);
        row.addView(arrowView, arrowParams);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFEEEEEE);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = padding;
        addView(dividerView, dividerParams);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setIconUrl(String url) {
        iconView.setImageURI(url == null ? "" : url);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setHintTxt(String hint) {
        hintView.setText(hint);
    }

    public void setHintTextColor(int color) {
        hintView.setTextColor(color);
    }

    public void setArrowRes(@DrawableRes int resId) {
        arrowView.setImageResource(resId);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRedDotVisible(boolean visible) {
        redDotView.setVisibility(visible ? VISIBLE : GONE);
    }
}
