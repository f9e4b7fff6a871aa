package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * The signed-in (or guest "device") user as the user info API returns it. It is cached whole
 * (ACache "user"), so it is Serializable. Times are in milliseconds.
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Uid;
    public String openid;
    /**
     * Account type: "device" for a guest, else the login platform (for example "mkxq").
     */
    public String type;
    public String accessToken;
    public String deviceid;
    public String Uname;
    public String Usign;
    public int Usex;
    public long Ubirthday;
    public int Ulevel;
    public String pendant;
    public String pendant_name;

    public int coins;
    public int diamonds;
    public int Cticket;
    public int recommend;
    public int starCoins;
    public int energyCoins;
    public int luckValue;

    public int isvip;
    public int viplevel;
    /**
     * Sent as a header when not negative; -1 when the server gives none.
     */
    public int vip_form = -1;
    public long Uviptime;
    public long diamondViptime;
    public long goldVipTime;
    public int isAutoRenew;

    public long purification_card;
    public int show_purification_card;

    public int ismkxq;
    public int isnewuser;
    public int ismermail;
    public int need_complete_invitation;
    public int hasPicReviewing;
    public int teenager_model_status;
    public int limitbook;
    public int limitcollect;
    public long logintime;

    /**
     * The reward notice shown to a new user after login, if any.
     */
    public Notice more_reward_tip;

    public int getIsAutoRenew() {
        return isAutoRenew;
    }

    public Notice getMore_reward_tip() {
        return more_reward_tip;
    }

    public int getUserLuckValue() {
        return luckValue;
    }

    /**
     * The purification card is valid until this time.
     */
    public long getPurifyExpireTime() {
        return purification_card;
    }

    public boolean isPurifyValid() {
        return purification_card > System.currentTimeMillis();
    }

    public long getVipExpirationTime() {
        return Uviptime;
    }

    public boolean checkUserVip() {
        return isvip > 0;
    }

    public boolean isValidVip() {
        return checkUserVip() && Uviptime > System.currentTimeMillis();
    }

    public boolean isDiamondsVip() {
        return diamondViptime > System.currentTimeMillis();
    }

    public boolean isGoldVip() {
        return goldVipTime > System.currentTimeMillis();
    }

    public boolean isMermail() {
        return ismermail == 1;
    }

    public boolean isNeedCompleteInvitation() {
        return need_complete_invitation == 1;
    }

    public void setNeedCompleteInvitation(boolean need) {
        need_complete_invitation = need ? 1 : 0;
    }

    public boolean isNewUser() {
        return isnewuser == 1;
    }

    public boolean isShowNewUserTips() {
        return more_reward_tip != null;
    }
}
