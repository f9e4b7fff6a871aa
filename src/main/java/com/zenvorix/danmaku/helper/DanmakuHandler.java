package com.zenvorix.danmaku.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.zenvorix.danmaku.model.BaseConfig;
import com.zenvorix.danmaku.model.BaseDanmaku;

import java.util.List;

/**
 * 弹幕处理器
 */
public interface DanmakuHandler {

    /**
     * 设置层数
     * @param layers 层数
     * @return 链式
     */
    DanmakuHandler setLayers(int layers);

    /**
     * 清空
     */
    void clear();

    /**
     * 添加弹幕
     * @param danmaku 弹幕
     * @param fromWorkerThread 是否为子线程
     */
    void addDanmaku(@NonNull BaseDanmaku danmaku, boolean fromWorkerThread);

    /**
     * 命中测试
     * @param x 弹幕x坐标
     * @param y 弹幕y坐标
     * @return 弹幕
     */
    BaseDanmaku hitTest(float x, float y);


    /**
     * 释放资源
     */
    void release();

    /**
     * 获取当前状态
     * @return 当前状态
     */
    int getState();

    /**
     * 设置每个弹幕左右间隙
     * @param horizontalGap 左右间隙
     * @return 链式
     */
    DanmakuHandler setHorizontalGap(float horizontalGap);

    /**
     * 弹幕绘制
     * @param canvas 画布
     * @param paint 内部绘制画笔
     * @param stroke 外部描边画笔
     * @param shadowPaint 阴影画笔
     * @param width view宽
     * @param height view高
     */
    void draw(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint stroke, @NonNull Paint shadowPaint, int width, int height);


    /**
     * 测量弹幕
     * @param context 上下文
     * @param paint 内部
     * @param strokePaint 外部描边
     * @param width 宽度
     * @param height 高度
     */
    void measure(Context context, @NonNull Paint paint, @NonNull Paint strokePaint, int width, int height);

    /**
     * 添加弹幕列表
     * @param danmakus 弹幕列表
     */
    void addDanmakus(@NonNull List<BaseDanmaku> danmakus);

    /**
     * 发送弹幕
     * @param danmaku 弹幕
     */
    void postDanmaku(@NonNull BaseDanmaku danmaku);

    /**
     * 设置配置
     * @param config 配置
     * @return 链式
     */
    DanmakuHandler setConfig(BaseConfig config);

    /**
     * 移除一组弹幕
     * @param danmakus 移除列表
     */
    void removeDanmakus(@NonNull List<BaseDanmaku> danmakus);

    /**
     * 设置弹幕滚动速度
     * @param speed 速度
     * @return 链式
     */
    DanmakuHandler setSpeed(float speed);



}
