package com.welbeno.welsara.mine.vip.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员特权宫格中的一项：本地的图标/文案资源，或来自运营位的图片和标题
 */
public class VipPrivilegeBean {
    /**
     * id of the free-read privilege, whose label depends on the VIP type
     */
    private static final int ID_FREE_READ = 0;
    /**
     * id of double coins in the main set; the gold set lacks this privilege
     */
    private static final int ID_DOUBLE_COINS = 3;

    private int id;
    @DrawableRes
    private int iconRes;
    @StringRes
    private int nameRes;
    private String nameStr;
    private String imgUrl;
    private XnOpOposInfo dataSourceXnOpOposInfo;

    public VipPrivilegeBean(int id, @DrawableRes int iconRes, @StringRes int nameRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public VipPrivilegeBean(XnOpOposInfo info) {
        this.dataSourceXnOpOposInfo = info;
        this.nameStr = info.getTitle();
        this.imgUrl = info.getMgResourceVO().getUrl();
    }

    /**
     * 运营位列表转为特权列表，空列表或 null 返回 null
     */
    public static List<VipPrivilegeBean> transFromXnOpOposInfoList(List<XnOpOposInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<VipPrivilegeBean> result = new ArrayList<>();
        for (XnOpOposInfo info : list) {
            if (info != null) {
                result.add(new VipPrivilegeBean(info));
            }
        }
        return result;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public XnOpOposInfo getDataSourceXnOpOposInfo() {
        return dataSourceXnOpOposInfo;
    }

    public boolean isFreeRead() {
        return dataSourceXnOpOposInfo == null && id == ID_FREE_READ;
    }

    public boolean enableGoldVip() {
        return id != ID_DOUBLE_COINS;
    }
}
