/*
 * Zodiac image wheel that sets a flag on every touch event it receives, before the usual handling,
 * so callers can tell a sign the user picked from one set in code.
 */
package com.welbeno.welsara.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 生肖图片滚轮，记录用户是否亲手拨动过
 */
public class ShengXiaoBitmapScrollPicker extends BitmapScrollPicker {
    private boolean needSelect;

    public ShengXiaoBitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShengXiaoBitmapScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag stays set until setNeedSelect(false) is called from outside.
        setNeedSelect(true);
        return super.onTouchEvent(event);
    }

    /**
     * 用户是否拨动过生肖
     */
    public boolean isShengXiaoTouched() {
        return needSelect;
    }

    public void setNeedSelect(boolean needSelect) {
        this.needSelect = needSelect;
    }
}
