/*
 * Holds extra configuration lists for an operation item: awards, config entries, notices, sign-in
 * days and stats. It is a plain data holder with no logic.
 */
package com.welbeno.welsara.xnop.XnOpBean.configuration;

import java.util.List;

/**
 * 额外配置内容
 */
public class XnOpAdditionalConfigurationData {
    /**
     * Every list starts as null until a setter runs; a setter stores the caller's list itself and
     * a getter returns that same list, so edits made through either one change this object.
     */
    private List<XnOpConfigurationExtraAwardEntity> awardList;
    private List<XnOpConfigurationExtraConfigEntity> configList;
    private List<XnOpConfigurationExtraNoticeEntity> noticeList;
    private List<XnOpConfigurationExtraSignEntity> signList;
    private List<XnOpConfigurationExtraExtraStatEntity> statList;

    public List<XnOpConfigurationExtraAwardEntity> getAwardList() {
        return awardList;
    }

    public List<XnOpConfigurationExtraConfigEntity> getConfigList() {
        return configList;
    }

    public List<XnOpConfigurationExtraNoticeEntity> getNoticeList() {
        return noticeList;
    }

    public List<XnOpConfigurationExtraSignEntity> getSignList() {
        return signList;
    }

    public void setAwardList(List<XnOpConfigurationExtraAwardEntity> awardList) {
        this.awardList = awardList;
    }

    public void setConfigList(List<XnOpConfigurationExtraConfigEntity> configList) {
        this.configList = configList;
    }

    public void setNoticeList(List<XnOpConfigurationExtraNoticeEntity> noticeList) {
        this.noticeList = noticeList;
    }

    public void setSignList(List<XnOpConfigurationExtraSignEntity> signList) {
        this.signList = signList;
    }
}
