/*
 * Each of its six overrides of DanmakuView.OnDanmakuClickListener does nothing and returns false.
 * This gives a listener object with no behaviour for touch-down, touch-up, click or long click on
 * a danmaku, for use wherever some listener instance must be supplied.
 */
package com.zenvorix.danmaku.helper;

import com.zenvorix.danmaku.DanmakuView;
import com.zenvorix.danmaku.model.BaseDanmaku;

public class EmptyDanmakuClickListener implements DanmakuView.OnDanmakuClickListener{

    @Override
    public boolean onDownAt(float x, float y) {
        return false;
    }

    @Override
    public boolean onDown(DanmakuView ds) {
        return false;
    }

    @Override
    public boolean onUpAt(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(DanmakuView ds) {
        return false;
    }

    @Override
    public boolean onDanmakuClick(BaseDanmaku danmaku) {
        return false;
    }

    @Override
    public boolean onDanmakuLongClick(BaseDanmaku danmaku) {
        return false;
    }
}
