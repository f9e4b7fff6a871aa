/*
 * Stores the player passed to the constructor so each layer subclass can find its views and call
 * it.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

/**
 * 包含player对象的基类，控制强关联层面级
 *
 */
public abstract class PlayerLayerBase {

    /**
     * 播放器实例
     */
    public ComicCartoonVideoPlayerBase player;

    public PlayerLayerBase(ComicCartoonVideoPlayerBase player) {
        this.player = player;
    }
}
