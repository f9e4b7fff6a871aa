/*
 * Holds the two activity records for the new-user gift package, one for guest accounts and one for
 * formally logged-in users, each identified by an activity id and a reward rule id. Either field
 * stays null until assigned, and the getters return the stored reference without checks.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ActivityInfoBean implements Serializable {

    /**
     * 游客，新用户，新手礼包绑定的活动信息
     */
    private GuestNewUserBigGiftPackageBean guest_new_user_big_gift_package;

    /**
     * 正式登录用户新手抽层的活动信息
     */
    private OfficialUserNewUserBigGiftPackageBean official_user_new_user_big_gift_package;

    /**
     * The getter names differ from the snake_case setter names below, so tools that pair accessors
     * by JavaBeans naming see them as separate properties.
     */
    public GuestNewUserBigGiftPackageBean getGuestNewUserBigGiftPackageBean() {
        return guest_new_user_big_gift_package;
    }

    public OfficialUserNewUserBigGiftPackageBean getOfficialUserNewUserBigGiftPackageBean() {
        return official_user_new_user_big_gift_package;
    }

    /**
     * Has the same shape as the official-user bean below but is a distinct type, so neither can be
     * assigned to the other's field.
     */
    public static class GuestNewUserBigGiftPackageBean implements Serializable {

        private long activity_id;
        private long reward_rule_id;

        public long getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(long activity_id) {
            this.activity_id = activity_id;
        }

        public long getReward_rule_id() {
            return reward_rule_id;
        }

        public void setReward_rule_id(long reward_rule_id) {
            this.reward_rule_id = reward_rule_id;
        }
    }

    public static class OfficialUserNewUserBigGiftPackageBean implements Serializable {

        private long activity_id;
        private long reward_rule_id;

        public long getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(long activity_id) {
            this.activity_id = activity_id;
        }

        public long getReward_rule_id() {
            return reward_rule_id;
        }

        public void setReward_rule_id(long reward_rule_id) {
            this.reward_rule_id = reward_rule_id;
        }
    }

    public void setGuest_new_user_big_gift_package(GuestNewUserBigGiftPackageBean guest_new_user_big_gift_package) {
        this.guest_new_user_big_gift_package = guest_new_user_big_gift_package;
    }

    public void setOfficial_user_new_user_big_gift_package(OfficialUserNewUserBigGiftPackageBean official_user_new_user_big_gift_package) {
        this.official_user_new_user_big_gift_package = official_user_new_user_big_gift_package;
    }
}
