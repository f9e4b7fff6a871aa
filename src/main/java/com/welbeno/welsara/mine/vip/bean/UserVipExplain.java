/*
 * Holds three VIP rights texts, for gold, diamond and validity period. fastjson fills the
 * camelCase fields from the snake_case keys named in each @JSONField, and the getters and setters
 * only read and write those fields.
 */
package com.welbeno.welsara.mine.vip.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 *  VIP会员权益规则说明文案
 */
public class UserVipExplain implements Serializable {
    /**
     * A fixed value stops Java serialization from deriving a new ID each time the class changes.
     */
    private static final long serialVersionUID = 563338902104789781L;

    /**
     * Gold-VIP rights text, filled from the gold_vip_explain key.
     */
    @JSONField(name = "gold_vip_explain")
    private String goldVipExplain;

    /**
     * 钻石会员权益说明
     */
    @JSONField(name = "diamond_vip_explain")
    private String diamondVipExplain;

    /**
     * 有效期说明
     */
    @JSONField(name = "valid_period_explain")
    private String validPeriodExplain;

    public String getDiamondVipExplain() {
        return diamondVipExplain;
    }

    public String getGoldVipExplain() {
        return goldVipExplain;
    }

    public String getValidPeriodExplain() {
        return validPeriodExplain;
    }

    public void setDiamondVipExplain(String diamondVipExplain) {
        this.diamondVipExplain = diamondVipExplain;
    }

    public void setGoldVipExplain(String goldVipExplain) {
        this.goldVipExplain = goldVipExplain;
    }

    public void setValidPeriodExplain(String validPeriodExplain) {
        this.validPeriodExplain = validPeriodExplain;
    }
}
