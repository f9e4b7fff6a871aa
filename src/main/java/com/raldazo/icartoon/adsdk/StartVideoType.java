package com.raldazo.icartoon.adsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *   激励视频类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface StartVideoType {
    /**
     * 免费阅读
     */
    int video_free_read = 0x01;
    /**
     * 看视频翻倍
     */
    int video_reward_double = 0x02;
    /**
     * 看广告任务
     */
    int video_task_adv = 0x03;
    /**
     * 签到广告H5
     */
    int video_sign_adv_h5 = 0x06;
    /**
     * 任务广告H5
     */
    int video_task_adv_h5 = 0x05;
    /**
     * 签到翻倍
     */
    int video_sign_double = 0x04;

    /**
     * 福利抽签
     */
    int video_welfare_pool = 0x07;
}
