/*
 * Holds one shared CartoonEpisodeUnlockInfo reference, which stays null until
 * setCartoonEpisodeUnlockInfo is called; access is not synchronized.
 */
package com.welbeno.welsara.cartoon_video.bean;

public class CartoonEpisodeUnlockManager {

    private CartoonEpisodeUnlockInfo mCartoonEpisodeUnlockInfo;

    private CartoonEpisodeUnlockManager() {
    }

    public static CartoonEpisodeUnlockManager newManager() {
        return new CartoonEpisodeUnlockManager();
    }

    public CartoonEpisodeUnlockInfo getCartoonEpisodeUnlockInfo() {
        return mCartoonEpisodeUnlockInfo;
    }

    public void setCartoonEpisodeUnlockInfo(CartoonEpisodeUnlockInfo cartoonEpisodeUnlockInfo) {
        this.mCartoonEpisodeUnlockInfo = cartoonEpisodeUnlockInfo;
    }
}
