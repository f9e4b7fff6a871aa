/*
 * Pairs a label with an unselected and a selected drawable resource id; the fields are public and
 * can be changed after construction.
 */
package com.welbeno.welsara.login.view;

import androidx.annotation.DrawableRes;

/**
 * 图片滚轮的一项：普通和选中两张图，以及对应的文字
 */
public class BitmapPickerItem {
    public String label;
    @DrawableRes
    public int normalBitmapResId;
    @DrawableRes
    public int selectedBitmapResId;

    public BitmapPickerItem(String label, @DrawableRes int normalBitmapResId, @DrawableRes int selectedBitmapResId) {
        this.label = label;
        this.normalBitmapResId = normalBitmapResId;
        this.selectedBitmapResId = selectedBitmapResId;
    }
}
