package com.welbeno.welsara.mine.vip.bean;

import java.io.Serializable;

/**
 * 开通会员按钮上方的套餐提示：主标题和副标题
 */
public class UserVipComboTips implements Serializable {
    public String mainTitle;
    public String subTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
