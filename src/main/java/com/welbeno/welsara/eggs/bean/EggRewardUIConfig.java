/*
 * Plain holder of two image URLs and a description, exposed both as public snake_case fields and
 * through getters named after them.
 */
package com.welbeno.welsara.eggs.bean;

/**
 * 彩蛋弹窗的界面配置：彩蛋图、奖励图和说明文案
 */
public class EggRewardUIConfig {
    public String egg_img_url;
    public String egg_award_img_url;
    public String description;

    public String getEgg_img_url() {
        return egg_img_url;
    }

    public String getEgg_award_img_url() {
        return egg_award_img_url;
    }

    public String getDescription() {
        return description;
    }
}
