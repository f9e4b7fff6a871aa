/*
 * Plain data holder with public fields and getters for the reward text and its highlighted part.
 */
package com.welbeno.welsara.eggs.bean;

/**
 * 彩蛋奖励：奖励文案及其中需要高亮的部分
 */
public class EggRewardBean {
    public String text;
    public String highlight;

    public String getText() {
        return text;
    }

    public String getHighlight() {
        return highlight;
    }
}
