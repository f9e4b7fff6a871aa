/*
 * Builds a settings-style list row by inflating a fixed layout into this RelativeLayout and
 * styling its parts from SettingNextView XML attributes. The constructor binds the child views
 * first, then reads every attribute, recycles the TypedArray, and passes the values to the apply
 * helpers. Each helper shows or hides its child depending on whether a value was given. Color
 * attributes default to -1 to mean "not given", so only supplied colors overwrite the layout's
 * own. After construction, the public setters and getters change or read the same child views
 * directly.
 */
package com.cytatro.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.SwitchCompat;

import com.cytatro.utils.DensityUtils;
import com.widget.R;

/**
 * @desc：列表中文本、图标样式布局
 * <p>
 * 1.侧边大图标
 * 2.大标题文字
 * 3.tip提示文字
 * 4.右侧箭头图标
 * 5.底部分割线
 * 6.子标题
 */
public class NextItemView extends RelativeLayout {


    private TextView hintView;
    private ImageView tipView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowView;
    private SwitchCompat switchView;
    private View dividerView;
    private View rootView;

    private String titleString;
    private boolean showDivider;
    /**
     * Default sizes in pixels. The apply helpers compare the attribute results against these to
     * tell whether a size was supplied.
     */
    float hintTextSize;
    float titleTextSize;

    public NextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintTextSize = DensityUtils.spToPx(context, 15.0F);
        titleTextSize = DensityUtils.spToPx(context, 12.0F);
        // Must run before the apply calls below, because they use the child view fields that
        // bindViews fills.
        bindViews();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingNextView);
        titleString = ta.getString(R.styleable.SettingNextView_next_title);
        String subtitle = ta.getString(R.styleable.SettingNextView_next_value);
        // -1 means no drawable was given; in that case the icon and arrow keep whatever visibility
        // the layout gives them.
        int iconRes = ta.getResourceId(R.styleable.SettingNextView_next_icon, -1);
        int arrowRes = ta.getResourceId(R.styleable.SettingNextView_next_arrow, -1);
        String tipTxt = ta.getString(R.styleable.SettingNextView_next_hint);
        showDivider = ta.getBoolean(R.styleable.SettingNextView_next_show_divider, false);
        boolean isShowSwitch = ta.getBoolean(R.styleable.SettingNextView_next_show_switch, false);
        int titleColor = ta.getColor(R.styleable.SettingNextView_next_title_color, -1);
        int subtitleColor = ta.getColor(R.styleable.SettingNextView_next_value_color, -1);
        int tipTxtColor = ta.getColor(R.styleable.SettingNextView_next_hint_color, -1);
        int bgColor = ta.getColor(R.styleable.SettingNextView_next_background, -1);
        int tipBgColor = ta.getColor(R.styleable.SettingNextView_next_divider_color, -1);
        // Falls back to the 15sp pixel value, so an unset size equals hintTextSize exactly and
        // applyHintStyle skips resizing.
        float tipSize = ta.getDimension(R.styleable.SettingNextView_next_hint_size, hintTextSize);
        float titleSize = ta.getDimension(R.styleable.SettingNextView_next_title_size, titleTextSize);

        // Every value needed later is already copied into locals, so the array can be returned
        // before the views are styled.
        ta.recycle();


        if (iconRes != -1) {
            tipView.setVisibility(VISIBLE);
            tipView.setImageResource(iconRes);
        }

        if (arrowRes != -1) {
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(arrowRes);
        }


        applyTitleStyle(context, titleString, titleColor, titleSize);
        applySubtitleStyle(subtitle, subtitleColor);
        applyHintStyle(context, tipTxt, tipTxtColor, tipSize);
        applyDividerStyle( tipBgColor);


        if (-1 != bgColor) {
            rootView.setBackgroundColor(bgColor);
        }

        // Unlike the icon and arrow, the switch visibility is always set, and it is GONE when the
        // attribute is absent.
        if (isShowSwitch) {
            switchView.setVisibility(VISIBLE);
        } else {
            switchView.setVisibility(GONE);
        }
    }

    /**
     * tipBgColor carries the next_divider_color attribute. Visibility comes from the showDivider
     * field, not from a parameter.
     */
    private void applyDividerStyle( int tipBgColor) {
        if (-1 != tipBgColor) {
            dividerView.setBackgroundColor(tipBgColor);
        }
        if (showDivider) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    private void applyHintStyle(Context context, String tipTxt, int tipTxtColor, float tipSize) {
        setHintTxt(tipTxt);
        // A size differing from the default is in pixels and is converted back to sp, because
        // TextView.setTextSize(float) interprets its argument as sp.
        if (tipSize != hintTextSize) {
            hintView.setTextSize(DensityUtils.pxToSp(context, tipSize));
        }
        if (-1 != tipTxtColor) {
            setHintTextColor(tipTxtColor);
        }

    }

    private void applySubtitleStyle(String subtitle, int subtitleColor) {
        if (-1 != subtitleColor) {
            subtitleView.setTextColor(subtitleColor);
        }
        setSubtitle(subtitle);
    }

    private void applyTitleStyle(Context context, String titleString, int titleColor, float titleSize) {
        // Same default check as the hint: only a title size different from the 12sp pixel value
        // triggers a resize.
        if (titleSize != titleTextSize) {
            titleView.setTextSize(DensityUtils.pxToSp(context, titleSize));
        }
        if (-1 != titleColor) {
            setTitleTextColor(titleColor);
        }
        titleView.setText(titleString);

    }

    private void bindViews() {
        // Inflates with this view as parent and attaches the result, so the findViewById calls
        // below search the inflated children.
        inflate(getContext(), R.layout.layout_next_item_view, this);
        rootView = findViewById(R.id.root);
        tipView = findViewById(R.id.iv_tip);
        titleView = findViewById(R.id.tv_title);
        hintView = findViewById(R.id.tv_hint);
        dividerView = findViewById(R.id.bottom_divider);
        subtitleView = findViewById(R.id.tv_subtitle);
        arrowView = findViewById(R.id.iv_arrow);
        switchView = findViewById(R.id.sw_switch);
    }

    /**
     * Empty or null text hides the hint instead of showing it blank. The old text is not replaced,
     * so getHintTitleText still returns it while the hint is hidden.
     */
    public void setHintTxt(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            hintView.setText(txt);
            hintView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(GONE);
        }

    }

    /**
     * Shows the subtitle only for non-empty text and never hides it. Empty or null text still
     * clears the content, but a subtitle that was already visible stays VISIBLE.
     */
    public void setSubtitle(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            subtitleView.setVisibility(VISIBLE);
        }
        subtitleView.setText(txt);
    }

    /**
     * Replaces all four paddings: left becomes the given value, and top, right and bottom become
     * 0.
     */
    public void setSubtitleLeftPadding(int padding) {
        if (subtitleView != null) {
            subtitleView.setPadding(padding, 0, 0, 0);
        }
    }

    /**
     * Also forces the icon visible, since the layout may keep it hidden when no next_icon
     * attribute was given.
     */
    public void setTipImage(@DrawableRes int res) {
        if (tipView != null) {
            tipView.setVisibility(VISIBLE);
            tipView.setImageResource(res);
        }
    }

    public void setTipImageLeftPadding(int padding) {
        if (tipView != null) {
            tipView.setPadding(padding, 0, 0,0);
        }
    }

    /**
     * The resource overload has no empty check and always shows the hint.
     */
    public void setHintTxt(int resId) {
        hintView.setText(resId);
        hintView.setVisibility(VISIBLE);
    }

    /**
     * Returns the trimmed text, so surrounding spaces in the hint are never reported.
     */
    public String getHintTitleText() {
        return hintView.getText().toString().trim();
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }

    public ImageView getTipImgae() {
        return tipView;
    }

    public String getTitleText() {
        return titleView.getText().toString().trim();
    }


    public TextView getTvSubtitle() {
        return subtitleView;
    }


    public void setHintBackground(int res) {
        hintView.setBackgroundResource(res);
    }

    public void setHintTextColor(int color) {
        hintView.setTextColor(color);
    }

    /**
     * Takes a color resource id and resolves it through Resources. setHintTextColor and
     * setTitleTextColor instead take a ready color int.
     */
    public void setSubtitleColor(int color) {
        subtitleView.setTextColor(getResources().getColor(color));
    }

    /**
     * Changes only the TextView; the titleString field read from XML keeps its original value.
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

}
