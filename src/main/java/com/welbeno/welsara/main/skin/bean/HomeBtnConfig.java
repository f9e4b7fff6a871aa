/*
 * Holds the bottom tab bar's look for a skin: resource ids filled by initHomeBtnDefaultConfig, and
 * optional color strings and a background file path set through the setters. Each getter resolves
 * its value by trying the skin string first and falling back to the resource id, so a skin only
 * needs to set what it changes. Resource id fields use -1 to mean unset. defaultHomeBtnConfig
 * returns a bare instance with every id at -1, and initHomeBtnDefaultConfig fills in the ids.
 */
package com.welbeno.welsara.main.skin.bean;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.main.skin.strategy.TabManager;

import drawable.skin.BitmapDrawableProvider;
import drawable.skin.ColorDrawableProvider;
import drawable.skin.ResourceDrawableProvider;

import skin.TabBackgroundDrawable;

public class HomeBtnConfig {
    public static final String SKIN_BTN_CONFIG_FILE_NAME_NORMAL = "skin_normal";
    public static final String SKIN_BTN_CONFIG_FILE_NAME_GIRL = "skin_girl";
    public static final String SKIN_BTN_TAB_BG_NAME= "icon_tab_bg";

    /**
     * -1 marks an unset id; getTabLayoutBgDrawable and getCutLineBgDrawableConfig skip any id
     * equal to -1.
     */
    private
    @DrawableRes
    int mBgDrawableResId = -1;
    private
    @ColorRes
    int mBgDrawableColorId = -1;
    private
    @ColorRes
    int mBgCutLineColorId = -1;
    private
    @ColorRes
    int mTabTextSelectedColor = -1;
    private
    @ColorRes
    int mTabTextUnSelectedColor = -1;

    private
    @ColorRes
    int mTabTextPresssedColor=-1;


    /**
     * When non-empty, bottom_nav_bg_clr, nav_bg_file_path, bottom_nav_separator_clr, tab_text_clr
     * and tab_text_sel_clr take precedence in the getters over the matching resource ids;
     * nav_bg_clr and nav_separator_clr are only stored and returned.
     */
    private String bottom_nav_bg_clr;
    private String nav_separator_clr;
    private String bottom_nav_separator_clr;
    private String nav_bg_clr;
    private String nav_bg_file_path;
    private String tab_text_clr;
    private String tab_text_sel_clr;


    /**
     * Looks up the resource color first. Only when tab_text_sel_clr is non-empty does it pass the
     * string to parseColor, with that color as the second argument; a null or empty string returns
     * the resource color unchanged.
     */
    private int getTabTextSelectColorDrawable() {
        int selectColor = ResourceUtils.getColor(mTabTextSelectedColor);
        if (!TextUtils.isEmpty(tab_text_sel_clr)) {
            selectColor = ResourceUtils.parseColor(tab_text_sel_clr, selectColor);
        }
        return selectColor;
    }


    /**
     * Same resolution as the selected color, using tab_text_clr and mTabTextUnSelectedColor.
     */
    private int getTabTextUnSelectColorDrawable() {
        int color = ResourceUtils.getColor(mTabTextUnSelectedColor);
        if (!TextUtils.isEmpty(tab_text_clr)) {
            color = ResourceUtils.parseColor(tab_text_clr, color);
        }
        return color;
    }

    /**
     * Tries bottom_nav_separator_clr first. If that string is empty or yields a null drawable, it
     * falls back to mBgCutLineColorId, and it returns null when that id is still -1.
     */
    public Drawable getCutLineBgDrawableConfig() {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(bottom_nav_separator_clr))
            drawable = ResourceUtils.getColorDrawableFromString(bottom_nav_separator_clr);
        if (drawable != null) return drawable;
        if (mBgCutLineColorId != -1) {
            drawable = ResourceUtils.getColorDrawable(mBgCutLineColorId);
        }
        return drawable;
    }


    /**
     * The order of precedence is the bottom_nav_bg_clr string, then the nav_bg_file_path bitmap,
     * then the color id, then the drawable id, then themeWhite. Example: after
     * initHomeBtnDefaultConfig(false) with no skin strings, color_F9F9F9 is used. Calling
     * initHomeBtnDefaultConfig(true) afterwards does not clear that color id, so the color still
     * wins over the mipmap.
     */
    public TabBackgroundDrawable getTabLayoutBgDrawable() {
        if (!TextUtils.isEmpty(bottom_nav_bg_clr)) {
            return ColorDrawableProvider.fromColorString(bottom_nav_bg_clr);
        }
        if (!TextUtils.isEmpty(nav_bg_file_path)) {
            return BitmapDrawableProvider.createScaled(nav_bg_file_path);
        }
        if (mBgDrawableColorId != -1) {
            return ColorDrawableProvider.fromColorRes(mBgDrawableColorId);
        }
        if (mBgDrawableResId != -1) {
            return ResourceDrawableProvider.create(mBgDrawableResId);
        }
        return ColorDrawableProvider.fromColorRes(R.color.themeWhite);
    }


    /**
     * The colors array lines up index for index with states. ColorStateList returns the color of
     * the first spec the view's state matches, so a selected tab gets the selected color and an
     * unselected tab gets the unselected one.
     */
    public ColorStateList getTabTextColorStateList() {
        int[] colors = {getTabTextSelectColorDrawable(), getTabTextUnSelectColorDrawable(), ResourceUtils.getColor(mTabTextPresssedColor)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_pressed};
        return new ColorStateList(states, colors);
    }

    public void initHomeBtnDefaultConfig(boolean isGirl) {
        // The girl palette applies only with the old home style; the new home style always gets
        // the neutral grey palette.
        if (!isGirl || TabManager.isNewHomeStyle()){
            setBgDrawableColorId(R.color.color_F9F9F9);
            mTabTextSelectedColor = R.color.colorBlack3;
            mTabTextUnSelectedColor = R.color.color_787878;
            mTabTextPresssedColor=R.color.color_787878;
        }else {
            setBgDrawableResId(R.mipmap.home_bottom_tag_background);
            mTabTextSelectedColor = R.color.color_F3344F;
            mTabTextUnSelectedColor = R.color.color_F1687B;
            mTabTextPresssedColor=R.color.color_F1687B;
        }
    }


    /**
     * Returns a bare instance with all ids at -1; initHomeBtnDefaultConfig must run on it to fill
     * in the defaults.
     */
    public static HomeBtnConfig defaultHomeBtnConfig() {
        return new HomeBtnConfig();
    }


    public int getBgDrawableColorId() {
        return mBgDrawableColorId;
    }

    public int getBgDrawableResId() {
        return mBgDrawableResId;
    }

    public String getBottom_nav_bg_clr() {
        return bottom_nav_bg_clr;
    }

    public String getNav_bg_clr() {
        return nav_bg_clr;
    }

    public String getNav_bg_file_path() {
        return nav_bg_file_path;
    }

    public String getNav_separator_clr() {
        return nav_separator_clr;
    }

    /**
     * Returns the resolved color value, not the resource id stored in mTabTextSelectedColor.
     */
    public int getTabTextSelectedColor() {
        return getTabTextSelectColorDrawable();
    }

    public int getTabTextUnSelectedColor() {
        return getTabTextUnSelectColorDrawable();
    }

    public String getTab_text_clr() {
        return tab_text_clr;
    }

    public String getTab_text_sel_clr() {
        return tab_text_sel_clr;
    }

    public void setBgDrawableColorId(int bgDrawableColorId) {
        mBgDrawableColorId = bgDrawableColorId;
    }

    public void setBgDrawableResId(int bgDrawableResId) {
        mBgDrawableResId = bgDrawableResId;
    }

    public void setBottom_nav_bg_clr(String bottom_nav_bg_clr) {
        this.bottom_nav_bg_clr = bottom_nav_bg_clr;
    }

    public void setNav_bg_clr(String nav_bg_clr) {
        this.nav_bg_clr = nav_bg_clr;
    }

    public void setNav_bg_file_path(String nav_bg_file_path) {
        this.nav_bg_file_path = nav_bg_file_path;
    }

    public void setNav_separator_clr(String nav_separator_clr) {
        this.nav_separator_clr = nav_separator_clr;
    }

    public void setTab_text_clr(String tab_text_clr) {
        this.tab_text_clr = tab_text_clr;
    }

    public void setTab_text_sel_clr(String tab_text_sel_clr) {
        this.tab_text_sel_clr = tab_text_sel_clr;
    }

}
