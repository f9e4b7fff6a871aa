/*
 * Int constants for player states, 0 through 20, each value used once; the annotation is kept at
 * runtime so it can be read by reflection.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ICartoonVideoStatus {
    int in_waiting = 0;     //控件初始化在这个阶段
    int in_loading = 1;

    int in_playing = 2;
    int in_playing_simple_ui = 3;//简单回放信息的页面

    int in_pause = 4;
    int in_net_error = 5;
    int in_content_empty = 6;
    int in_release = 7;
    int in_prepared = 8;
    int in_loading_start = 9;
    int in_loading_end = 10;
    int in_reset = 11;
    int in_enter_background = 12;
    int in_resume_playing = 13;
    int in_show_unlock_dialog = 14;
    int in_load_error = 15;

    /**
     * Values must stay unique, because states are told apart only by these numbers.
     */
    int in_release_last_video = 16;

    //单次切换视频后，在播放失败时重试一次，也就是重新准备播放，提示播放失败的界面，不显示，直接去接口请求重试一次。
    int in_net_error_try = 17;

    int in_un_shelve = 18;

    int in_gold_vip_useless = 19;

    // 试看阶段下，弹出解锁弹窗，但是跳过了试看逻辑
    int in_show_unlock_dialog_skip_try = 20;

}
