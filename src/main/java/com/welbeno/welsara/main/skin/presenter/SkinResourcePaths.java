/*
 * Builds the directories where skin resources are stored, under the channel's default download
 * directory.
 */
package com.welbeno.welsara.main.skin.presenter;

import com.welbeno.welsara.icartoon.utils.ChannelUtils;

import java.io.File;

public class SkinResourcePaths {

    private static final String SKIN_RESOURCE_DIR="skinResource";


    /**首页Bottom可点击按钮ICON资源目录*/
    public static String getHomeBottomBtnIconsDir(){
        return getSkinResourceRootDir() + "home_bottom_btn_icons" + File.separator;
    }

    /**
     * Adds a separator only when one is missing, so "/d" and "/d/" both yield "/d/skinResource/".
     * Both returned paths end with a separator, which callers rely on when they append names.
     */
    public static String getSkinResourceRootDir(){
        String defaultDownloadDir =  ChannelUtils.getDefaultDownloadDir();
        StringBuilder builder = new StringBuilder(defaultDownloadDir);
        if(!defaultDownloadDir.endsWith(File.separator)) builder.append(File.separator);
        builder.append(SKIN_RESOURCE_DIR).append(File.separator);
        return builder.toString();
    }
}
