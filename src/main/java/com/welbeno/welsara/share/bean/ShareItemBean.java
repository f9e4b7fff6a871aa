/*
 * One entry in the share grid. It holds icon and label resource ids, a numeric shareType that
 * ShareBottomSheet switches on, a red-dot flag, and a label text that is filled in only when the
 * entry is tapped. The share type is turned into a channel label by the static lookup and into a
 * platform key by getSharePlatform.
 */
package com.welbeno.welsara.share.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class ShareItemBean implements Serializable {
    @DrawableRes
    private int iconRes;
    @StringRes
    private int nameRes;
    private int shareType;
    private boolean hasRedTip;
    /**
     * Stays null until ShareBottomSheet.handleItemClick sets it from nameRes.
     */
    private String nameText;

    public ShareItemBean(@DrawableRes int iconRes, @StringRes int nameRes, int shareType) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.shareType = shareType;
    }

    /**
     * Only types 0–4 have a channel label. Any other type, such as 7, 8 or 9, gives "".
     */
    public static String getShareChannel(int shareType) {
        switch (shareType) {
            case 0:
                return "QQ";
            case 1:
                return "QQ空间";
            case 2:
                return "微信";
            case 3:
                return "朋友圈";
            case 4:
                return "新浪";
        }
        return "";
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getNameText() {
        return nameText;
    }

    public String getShareChannel() {
        return getShareChannel(shareType);
    }

    /**
     * Types 0 and 1 share "qq", and 2 and 3 share "weixin". Unknown types also fall back to "qq",
     * so type 9 yields "qq".
     */
    public String getSharePlatform() {
        switch (shareType) {
            case 0:
            case 1:
                return "qq";
            case 2:
            case 3:
                return "weixin";
            case 4:
                return "sina";
        }
        return "qq";
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isHasRedTip() {
        return hasRedTip;
    }

    public void setHasRedTip(boolean hasRedTip) {
        this.hasRedTip = hasRedTip;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void setNameRes(@StringRes int nameRes) {
        this.nameRes = nameRes;
    }

    public void setNameText(String nameText) {
        this.nameText = nameText;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
