/*
 * Holds the two numbers a change-group payment needs: how many changes are left and the star-coin
 * price. LingFuStoreData builds it, and LingFuChangeGroupDialog displays it and checks it against
 * the user's balance.
 */
package com.welbeno.welsara.mine.lingfu.bean;

public class LingFuChangeGroupPayInfo {
    private int leftChangeTime;
    private int needPayNum;

    public LingFuChangeGroupPayInfo(int leftChangeTime, int needPayNum) {
        this.leftChangeTime = leftChangeTime;
        this.needPayNum = needPayNum;
    }

    private boolean canChange() {
        return leftChangeTime > 0;
    }

    public int getLeftChangeTime() {
        return leftChangeTime;
    }

    public int getNeedPayNum() {
        return needPayNum;
    }

    public void setLeftChangeTime(int leftChangeTime) {
        this.leftChangeTime = leftChangeTime;
    }

    public void setNeedPayNum(int needPayNum) {
        this.needPayNum = needPayNum;
    }

}
