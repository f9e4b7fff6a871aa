/*
 * Per-field modes for one set of item rules, stored in a SparseIntArray keyed by the FIELD_
 * constants. A missing key reads as 0, which HomeDataFilter treats as clear. A value of 100 means
 * keep without limit, and for tag lists any other value is a count.
 */
package com.welbeno.welsara.main.helper.data_filter;

import android.util.SparseIntArray;

/**
 * 字段模式：0 表示清除，100 表示不限制，其它值表示保留的数量
 */
public class FilterRules {

    public static final int MODE_NONE = 0;
    public static final int MODE_REMOVED = 100;

    public static final int FIELD_COUNT = 8;//更新话数
    public static final int FIELD_READ_RATE = 7;//阅读率
    public static final int FIELD_MULTI_TAG = 6;//多维度标签(题材。。。)
    public static final int FIELD_TIPS = 5;//（n话/完结全n话）
    public static final int FIELD_GUIDE_TAG = 4;//分组标签
    public static final int FIELD_SHORT_DESC = 3;//短描述
    public static final int FIELD_REMOVED = 100;


    /**
     * 字段 -> 模式，未设置的字段会被清除
     */
    private final SparseIntArray modes = new SparseIntArray();

    /**
     * 这些字段不做限制
     */
    public void hideAll(int... field) {
        if (field == null) {
            return;
        }
        for (int key : field) {
            // Writes 100 (the value of both MODE_REMOVED and FIELD_REMOVED) for each field and
            // replaces any earlier mode. An empty argument list writes nothing.
            modes.put(key, 100);
        }
    }

    public void hide(int field) {
        modes.put(field, 100);
    }

    private FilterRules fallback;

    public int getMode(int key) {
        return modes.get(key, MODE_NONE);
    }

    public boolean isSet(int field) {
        return !isUnset(field);
    }


    public boolean isUnset(int field) {
        return getMode(field) == MODE_NONE;
    }

    /**
     * 设置模式
     */
    public void setMode(int field, int mode) {
        // Negative modes are clamped to 0, so a negative count makes the field read as unset, and
        // it is cleared.
        if (mode < 0) {
            mode = 0;
        }
        modes.put(field, mode);
    }
}
