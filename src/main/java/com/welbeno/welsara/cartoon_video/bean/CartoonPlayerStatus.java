/*
 * Pairs the last behavior owner with a player status code, typed through the IPlayerBehaviorOwner
 * and ICartoonVideoStatus annotations, and answers status checks by comparing the code.
 */
package com.welbeno.welsara.cartoon_video.bean;

public class CartoonPlayerStatus {

    @IPlayerBehaviorOwner
    public int lastPlayerBehaviorOwner;

    @ICartoonVideoStatus
    public int playerStatus;

    public CartoonPlayerStatus() {
    }

    public CartoonPlayerStatus(int lastPlayerBehaviorOwner, int playerStatus) {
        this.lastPlayerBehaviorOwner = lastPlayerBehaviorOwner;
        this.playerStatus = playerStatus;
    }

    private boolean checkPlayerStatus(@ICartoonVideoStatus int tag) {
        return tag == playerStatus;
    }

    public static CartoonPlayerStatus newPlayerStatus(@IPlayerBehaviorOwner int playerBehaviorOwner, @ICartoonVideoStatus int status) {
        return new CartoonPlayerStatus(playerBehaviorOwner, status);
    }

    public static CartoonPlayerStatus waitingStatus() {
        // Sets both fields to zero.
        return new CartoonPlayerStatus(0, 0);
    }

    public boolean isPlayerInBackGround() {
        // True only when playerStatus equals 12; the owner field is ignored.
        return checkPlayerStatus(12);
    }

    public boolean isPlayerInPause() {
        // True only when playerStatus equals 4.
        return checkPlayerStatus(4);
    }
}
