/*
 * Carries the charge-style policy for the A, B, C and D rule groups as public fields, and exposes
 * each group through a Rule object built lazily on the first getter call. Each Rule copies the
 * fields it needs when it is constructed, so changing the public fields after a getRuleX call does
 * not reach the cached rule. Rule_C also derives a discount rate and a day count from c_discount
 * and c_valid_time. emptyItem marks a placeholder policy, and isEmpty reports only that flag, not
 * whether any field is filled.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserCharacterGroupPolicy implements Serializable {

    public String a_diamond_recharge_activity;

    /**
     * 限制B收费样式最多展示次数(默认5次)
     */
    public int b_upper_limit_times = 5;

    /**
     * B收费样式生效时长(默认7200)
     */
    public int b_effective_duration = 7200;

    /**
     * B收费样式重新触发时长(默认43200)
     */
    public int b_retrigger_duration = 43200;

    /**
     * C收费样式折扣, 百分比
     */
    public int c_discount;

    public String c_title;

    public String c_content;

    public String c_diamond_recharge_activity;

    /**
     * C收费样式有效时长, 单位为s
     */
    public int c_valid_time;

    public int d_valid_time;

    /**
     * 标识该对象是空item
     */
    private boolean isEmptyItem = false;

    /**
     * Cached rule views, null until the matching getter builds them; as non-transient fields they
     * are serialized with the policy once built.
     */
    private Rule_A A_rule_data;
    private Rule_B B_rule_data;
    private Rule_C C_rule_data;
    private Rule_D D_rule_data;

    /**
     * This is the only place that sets isEmptyItem; all other fields keep their defaults, so the
     * placeholder's Rule_B still reports 5, 7200 and 43200.
     */
    public static UserCharacterGroupPolicy emptyItem() {
        UserCharacterGroupPolicy policy = new UserCharacterGroupPolicy();
        policy.isEmptyItem = true;
        return policy;
    }

    /**
     * Builds Rule_A from the current a_diamond_recharge_activity on the first call and returns
     * that same object on every later call.
     */
    public Rule_A getRuleA() {
        if (null == this.A_rule_data) {
            this.A_rule_data = new Rule_A(this);
        }
        return this.A_rule_data;
    }

    public Rule_B getRuleB() {
        if (null == this.B_rule_data) {
            this.B_rule_data = new Rule_B(this);
        }
        return this.B_rule_data;
    }

    public Rule_C getRuleC() {
        if (null == this.C_rule_data) {
            this.C_rule_data = new Rule_C(this);
        }
        return this.C_rule_data;
    }

    public Rule_D getRuleD() {
        if (null == this.D_rule_data) {
            this.D_rule_data = new Rule_D(this);
        }
        return this.D_rule_data;
    }

    public boolean isEmpty() {
        return this.isEmptyItem;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public static class Rule_A implements Serializable {
        private String diamondRechargeActivity;

        public Rule_A(UserCharacterGroupPolicy data) {
            this.diamondRechargeActivity = data.a_diamond_recharge_activity;
        }

        public String getDiamondRechargeActivity() {
            return diamondRechargeActivity;
        }

        public void setDiamondRechargeActivity(String diamondRechargeActivity) {
            this.diamondRechargeActivity = diamondRechargeActivity;
        }

        /**
         * True when the activity text is null or empty.
         */
        public boolean emptyActivityTips() {
            return TextUtils.isEmpty(getDiamondRechargeActivity());
        }
    }

    /**
     * The constructor always replaces the field defaults of 5, 7200 and 43200 with the policy's b_
     * values, which carry the same defaults unless they were set.
     */
    public static class Rule_B implements Serializable {
        /**
         * 限制B收费样式最多展示次数(默认5次) : b_upper_limit_times
         */
        private int upperLimitTimes = 5;

        /**
         * B收费样式生效时长（默认7200s）: b_effective_duration
         */
        private int effectiveDuration = 7200;

        /**
         * B收费样式重新触发时长（默认43200s）: b_retrigger_duration
         */
        private int retriggerDuration = 43200;

        public Rule_B(UserCharacterGroupPolicy data) {
            this.upperLimitTimes = data.b_upper_limit_times;
            this.effectiveDuration = data.b_effective_duration;
            this.retriggerDuration = data.b_retrigger_duration;
        }

        public int getEffectiveDuration() {
            return effectiveDuration;
        }

        public int getRetriggerDuration() {
            return retriggerDuration;
        }

        public int getUpperLimitTimes() {
            return upperLimitTimes;
        }

        public void setEffectiveDuration(int effectiveDuration) {
            this.effectiveDuration = effectiveDuration;
        }

        public void setRetriggerDuration(int retriggerDuration) {
            this.retriggerDuration = retriggerDuration;
        }

        public void setUpperLimitTimes(int upperLimitTimes) {
            this.upperLimitTimes = upperLimitTimes;
        }
    }

    public static class Rule_C implements Serializable {
        /**
         * 折扣率: c_discount / 100
         */
        private float discountRate;

        private String title;

        private String content;

        private String diamondRechargeActivity;

        /**
         * c 活动有效时间，单位为天
         */
        private int validDayTime;

        /**
         * C收费样式有效时长,单位为s: c_valid_time
         */
        private long validTime;

        public Rule_C(UserCharacterGroupPolicy data) {
            // Converts a percent to a fraction: c_discount 80 gives 0.8, and 0 gives 0, which
            // makes valid() false.
            this.discountRate = data.c_discount / 100f;
            this.title = data.c_title;
            this.content = data.c_content;
            this.diamondRechargeActivity = data.c_diamond_recharge_activity;
            this.validTime = data.c_valid_time;
            // Truncates seconds to whole days: 172800 s gives 2 and 86399 s gives 0. This runs
            // only here, so a later setValidTime does not change validDayTime.
            this.validDayTime = (int) (this.validTime / 3600f / 24);
        }

        public String getContent() {
            return content;
        }

        public String getDiamondRechargeActivity() {
            return diamondRechargeActivity;
        }

        public float getDiscountRate() {
            return discountRate;
        }

        public String getTitle() {
            return title;
        }

        public int getValidDayTime() {
            return validDayTime;
        }

        public long getValidTime() {
            return validTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiamondRechargeActivity(String diamondRechargeActivity) {
            this.diamondRechargeActivity = diamondRechargeActivity;
        }

        public void setDiscountRate(float discountRate) {
            this.discountRate = discountRate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }

        public boolean emptyActivityTips() {
            return TextUtils.isEmpty(getDiamondRechargeActivity());
        }

        /**
         * Needs a positive rate and at least one whole day of validity; a c_valid_time under 86400
         * s fails even when a discount is set.
         */
        public boolean valid() {
            return getDiscountRate() > 0 && getValidDayTime() > 0;
        }
    }

    public static class Rule_D implements Serializable {
        private long valid_time;

        /**
         * Widens the int d_valid_time to long; no unit conversion is applied.
         */
        public Rule_D(UserCharacterGroupPolicy data) {
            this.valid_time = data.d_valid_time;
        }

        public long getValid_time() {
            return valid_time;
        }

        public void setValid_time(long valid_time) {
            this.valid_time = valid_time;
        }
    }
}
