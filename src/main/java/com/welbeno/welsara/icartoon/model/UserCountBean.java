package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * The user's balances the purchase API returns after a purchase.
 */
public class UserCountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int coins;
    public int diamonds;
    /**
     * How the server unlocked the chapter; -1 when the response gives none.
     */
    public int unlockType = -1;

    /**
     * Copies the balances into the held ticket counts.
     */
    public void insertComicInfo(ComicTicketsBean comicTicketsBean) {
        if (comicTicketsBean != null) {
            comicTicketsBean.coins = coins;
            comicTicketsBean.diamonds = diamonds;
        }
    }

    /**
     * Copies the balances into the user.
     */
    public void insertUserInfo(UserBean userBean) {
        if (userBean != null) {
            userBean.coins = coins;
            userBean.diamonds = diamonds;
        }
    }
}
