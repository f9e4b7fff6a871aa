/*
 * Draws one bottom-bar tab from the view_tabitem layout, made of an icon, a title and a tip badge.
 * The owning bar stores color and icon resource ids on the item and then calls setPercent, which
 * switches the title color and the icon between the selected and unselected states. Only an exact
 * 0 or 1 picks an icon, and only an exact 1 gives the selected text color.
 */
package com.welbeno.welsara.icartoon.view.tabbottom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welbeno.welsara.R;

public class UITableItemView extends FrameLayout {
    private int iconClickRes, iconUnclickRes;

    private int colorClickRes, colorUnclickRes;

    ImageView iconView;

    TextView titleView;

    View tipView;

    /**
     * Holds the last value given to setPercent, which is kept even when no colors are set.
     */
    private float percent;

    public UITableItemView(Context context) {
        this(context, null);
    }

    public UITableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public View getTipView() {
        return tipView;
    }

    /**
     * Blends linearly per ARGB channel: each channel moves percent of the way from start to end,
     * truncated. For example, percent 0.5 from a red of 0 to 255 gives 127. Any failure, such as a
     * start value that is not an Integer, returns the end color.
     */
    private Integer blendColor(float percent, Object startColorObj, Integer endColorInt) {
        try {
            int startColorInt = (Integer) startColorObj;
            int startA = (startColorInt >> 24) & 0xFF;
            int startR = (startColorInt >> 16) & 0xFF;
            int startG = (startColorInt >> 8) & 0xFF;
            int startB = (startColorInt) & 0xFF;

            int endA = (endColorInt >> 24) & 0xFF;
            int endR = (endColorInt >> 16) & 0xFF;
            int endG = (endColorInt >> 8) & 0xFF;
            int endB = (endColorInt) & 0xFF;

            return (startA + (int) (percent * (endA - startA))) << 24
                    | (startR + (int) (percent * (endR - startR))) << 16
                    | (startG + (int) (percent * (endG - startG))) << 8
                    | (startB + (int) (percent * (endB - startB)));
        } catch (Throwable e) {
            e.printStackTrace();
            return endColorInt;
        }
    }

    /**
     * The inflated layout must contain mTabIcon, mTabText and mTabTip, otherwise findViewById
     * leaves those fields null and later calls fail.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tabitem, this);

        iconView = findViewById(R.id.mTabIcon);

        titleView = findViewById(R.id.mTabText);
        tipView = findViewById(R.id.mTabTip);
    }

    /**
     * Resolves the resource ids to colors on every call. For example, percent 0.5 gives the
     * unselected text color and leaves the icon as it was.
     */
    private void setItemColor(float percent) {
        int colorClick = ContextCompat.getColor(getContext(), this.colorClickRes);
        int colorUnclick = ContextCompat.getColor(getContext(), this.colorUnclickRes);
        // 设置分为点击跟没点击两个状态的颜色，所以得判断百分比是否为0或1
        if (percent == 1) {
            titleView.setTextColor(colorClick);
        } else {
            titleView.setTextColor(colorUnclick);
        }

        if (percent == 0) {
            iconView.setImageResource(this.iconUnclickRes);

        } else if (percent == 1) {
            iconView.setImageResource(this.iconClickRes);
        }
    }

    public void setColorRes(@ColorRes int colorClick, @ColorRes int colorUnclick) {
        this.colorClickRes = colorClick;
        this.colorUnclickRes = colorUnclick;
    }

    /**
     * The argument order puts the unselected icon first, the opposite of setColorRes.
     */
    public void setIconRes(@DrawableRes int iconUnclick, @DrawableRes int iconClick) {
        iconClickRes = iconClick;
        iconUnclickRes = iconUnclick;
    }

    /**
     * Wraps the drawable so the tint list can be applied, and returns the original drawable if
     * wrapping fails.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        try {
            final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(wrappedDrawable, colors);
            return wrappedDrawable;
        } catch (Throwable e) {
            e.printStackTrace();
            return drawable;
        }
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Zero means no color was set. Returning here also skips the icon update, so an item
        // without colors never gets an icon from setPercent.
        if (0 == colorClickRes || 0 == colorUnclickRes) {
            return;
        }
        setItemColor(percent);
    }
}
