package com.welbeno.welsara.newdetail;

/**
 * DESC   描述:详情页里需要回调给页面的方法
 */
public interface DetailVideoCallback {

    /**
     * 视频已经被播放时
     * @return 是否处于播放状态
     */
    boolean isPlaying();

    /**
     * 是否加载好了,至少第一帧已经渲染
     * @return 是否已经准备好了
     */
    boolean isReady();

    /**
     * 详情页上的视频是否处于全屏播放状态
     * @return 是否处于全屏状态
     */
    boolean isFullScreen();

    /**
     * Links this callback to the detail fragment.
     */
    void attachFragment(ComicDetailFragment fragment);
}
