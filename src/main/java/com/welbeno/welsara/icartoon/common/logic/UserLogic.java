package com.welbeno.welsara.icartoon.common.logic;

/**
 * The current user's state, kept by UserManager.
 */
public class UserLogic {

    public static UserManager getInstance() {
        return UserManager.getInstance();
    }
}
