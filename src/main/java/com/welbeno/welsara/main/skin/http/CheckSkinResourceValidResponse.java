/*
 * Wraps the "theme" object of the skin check reply and derives the download details from it. Every
 * getter reads through getRemoteSkinThemeBean, which swaps a missing theme for an empty bean, so
 * callers get values from that empty bean instead of a null pointer.
 */
package com.welbeno.welsara.main.skin.http;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.main.skin.bean.RemoteSkinThemeBean;

public class CheckSkinResourceValidResponse {

    @JSONField(name = "theme")
    public RemoteSkinThemeBean mRemoteSkinThemeBean;

    /**
     * Stores the empty bean in the field on first use, so later calls and toString see that same
     * instance instead of null.
     */
    public RemoteSkinThemeBean getRemoteSkinThemeBean() {
        if (mRemoteSkinThemeBean == null) {
            return mRemoteSkinThemeBean = RemoteSkinThemeBean.empty();
        }
        return mRemoteSkinThemeBean;
    }

    public void setRemoteSkinThemeBean(RemoteSkinThemeBean remoteSkinThemeBean) {
        mRemoteSkinThemeBean = remoteSkinThemeBean;
    }

    /**
     * 获取素材资源文件后缀
     */
    public String getSkinResourceFileSuffix() {
        String downloadUrl = getResUrl();
        String fileName = TextUtils.isEmpty(downloadUrl) ? null : Uri.parse(downloadUrl).getLastPathSegment();
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            return "";
        }

        String[] split = fileName.split("\\.");
        // split drops trailing empty strings, so a file name made only of dots, such as ".",
        // yields an empty array and needs this guard.
        if (split.length == 0) {
            return "";
        }
        return split[split.length - 1];
    }

    /**
     * 素材资源版本号
     */
    public String getResCode() {
        return getRemoteSkinThemeBean().getSkin_theme_res_version();
    }

    /**
     * 获取素材url
     */
    public String getResUrl() {
        return getRemoteSkinThemeBean().getSkin_theme_res_url();
    }

    /**
     * 皮肤是否有效。
     */
    public boolean isSkinEnable() {
        return getRemoteSkinThemeBean().isSkinEnable();
    }


    @Override
    public String toString() {
        return "CheckSkinResourceValidResponse{" +
                "mRemoteSkinThemeBean=" + mRemoteSkinThemeBean +
                '}';
    }
}
