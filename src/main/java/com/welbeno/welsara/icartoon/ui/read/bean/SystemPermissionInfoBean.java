/*
 * Holds what the permission dialog shows for one Android permission: button text, manifest
 * permission string, display name and whether it is granted.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;

import java.io.Serializable;

/**
 * 系统权限获取信息
 */
@Keep
public class SystemPermissionInfoBean implements Serializable {
    private static final long serialVersionUID = -6678446886342094294L;

    /**
     * 按钮上的文案
     */
    public String actionText;

    /**
     * 权限 AndroidManifest
     */
    public String mManifestPermission;

    /**
     * 权限名称
     */
    public String mManifestPermissionName;

    /**
     * 当前是否有权限
     */
    public boolean isGranted = false;

    /**
     * 获取打开系统权限获取弹框的标题文案
     */
    public String getShowMainTitle() {
        // Inserts the display name into the title template through String.format; a null name is
        // printed as "null".
        return String.format(ResourceUtils.getString(R.string.set_system_permission_main_title), mManifestPermissionName);
    }
}
