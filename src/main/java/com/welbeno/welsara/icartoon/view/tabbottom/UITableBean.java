package com.welbeno.welsara.icartoon.view.tabbottom;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One tab of UITabBottom: its title (a string resource, or plain text when titleRes is 0) and
 * the icons shown when the tab is not selected and when it is.
 */
public class UITableBean {

    @StringRes
    public int titleRes;

    public String title;

    @DrawableRes
    public int iconUnclick;

    @DrawableRes
    public int iconClick;
}
