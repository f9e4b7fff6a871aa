/*
 * Models a user's VIP state as read from JSON: profile fields, a VIP level, gold and diamond
 * expiry times in epoch seconds, and auto-renew data. The validity checks compare those expiry
 * values with System.currentTimeMillis() / 1000 on every call, so their results change as time
 * passes without any refresh call. VipUserInfoHelper reads this object to choose the VIP time text
 * shown in TextViews.
 */
package com.welbeno.welsara.mine.vip.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VipUserInfo {

    private boolean is_vip;

    private String icon_url;
    private long uid;

    private String name;

    private int level;

    /**
     * In seconds; VipUserInfoHelper multiplies it by 1000 and uses it as the fallback expiry when
     * neither gold nor diamond membership is valid.
     */
    private long expire_time;

    /** 挂件 */
    private String pendant;

    /**
     * A value of 1 makes isGoldVip true and 2 makes isDiamondsVip true; any other value matches
     * neither.
     */
    private int vip_level;
    private long gold_start_time;
    private long gold_expire_time;
    /**
     * Expiry times are in seconds, to match the currentTimeMillis() / 1000 comparisons below; 0 or
     * less counts as not set.
     */
    private long diamond_expire_time;

    /**
     * isAutoRenew reads this as true only when the value is 1.
     */
    @JSONField(name ="is_auto_renew")
    private int isAutoRenew;

    @JSONField(name ="remind_status")
    private String autoRenewStatusRemind;

    /** 用户vip 描述集合 */
    @JSONField(name ="vip_explain")
    private UserVipExplain userVipExplain;
    @JSONField(name ="combo_tips")
    private UserVipComboTips userVipComboTips;


    @JSONField(name ="next_price")
    private int nextPrice;
    /**
     * Filled from next_renew_ts; this class does no unit conversion on it.
     */
    @JSONField(name ="next_renew_ts")
    private long nextRenewTime;
    @JSONField(name ="pay_type")
    private int payType;

    public int getVip_level() {
        return vip_level;
    }
    //是否自动续费会员
    public boolean isAutoRenew(){
        // Any value other than 1, including the default 0 when the key is absent, means not
        // auto-renewing.
        return getIsAutoRenew() == 1;
    }


    public boolean isIs_vip() {
        return is_vip;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    //是否为黄金会员
    public boolean isGoldVip(){
        return vip_level == 1;
    }
    //是否为钻石会员
    public boolean isDiamondsVip() {
        return vip_level == 2;
    }
    //当前钻石会员是否有效
    public boolean isValidDiamondVip(){
        // Valid only when set and still in the future: with expiry 1000 and now 999 seconds the
        // difference is 1, so true; at now 1000 it is 0, so false.
        return diamond_expire_time > 0 && diamond_expire_time - System.currentTimeMillis() / 1000 > 0;
    }
    //钻石会员到期时间距现在是否小于6天
    public boolean isValidDiamondVipInSixDay(){
        // 518400 is 6 × 86400 seconds. Only an upper bound is checked, so this is also true after
        // expiry has passed: expiry 100 and now 200 give -100, which is below 518400.
        return diamond_expire_time > 0 && diamond_expire_time - System.currentTimeMillis() / 1000 < 518400;
    }

    public long getDiamond_expire_time() {
        return diamond_expire_time;
    }

    public void setDiamond_expire_time(long diamond_expire_time) {
        this.diamond_expire_time = diamond_expire_time;
    }
    //当前黄金会员是否有效
    public boolean isValidGoldVip(){
        // Same rule as the diamond check, applied to gold_expire_time.
        return gold_expire_time > 0 && gold_expire_time - System.currentTimeMillis() / 1000 > 0;
    }

    public long getGold_start_time() {
        return gold_start_time;
    }

    public void setGold_start_time(long gold_start_time) {
        this.gold_start_time = gold_start_time;
    }

    public long getGold_expire_time() {
        return gold_expire_time;
    }

    public void setGold_expire_time(long gold_expire_time) {
        this.gold_expire_time = gold_expire_time;
    }



    public String getPendant() {
        return pendant;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    public int getIsAutoRenew() {
        return isAutoRenew;
    }

    public void setIsAutoRenew(int isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }

    public String getAutoRenewStatusRemind() {
        return autoRenewStatusRemind;
    }

    public void setAutoRenewStatusRemind(String autoRenewStatusRemind) {
        this.autoRenewStatusRemind = autoRenewStatusRemind;
    }

    public UserVipExplain getUserVipExplain() {
        return userVipExplain;
    }

    public void setUserVipExplain(UserVipExplain userVipExplain) {
        this.userVipExplain = userVipExplain;
    }

    public UserVipComboTips getUserVipComboTips() {
        return userVipComboTips;
    }

    public void setUserVipComboTips(UserVipComboTips userVipComboTips) {
        this.userVipComboTips = userVipComboTips;
    }

    public int getNextPrice() {
        return nextPrice;
    }

    public void setNextPrice(int nextPrice) {
        this.nextPrice = nextPrice;
    }

    public long getNextRenewTime() {
        return nextRenewTime;
    }

    public void setNextRenewTime(long nextRenewTime) {
        this.nextRenewTime = nextRenewTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
