package com.welbeno.welsara.main.adapter;

/**
 * @description: 首页分区的生命周期
 */
public interface HomeSectionLifecycle {

    /**
     * 是否处在可视区域
     *
     * @param active 是否处于可视区域
     */
    void setActive(boolean active);

    /**
     * 主动停止使用组件
     */
    void pause();

    /**
     * 主动开始使用组件
     */
    void resume();

}
