/*
 * Holds an item's id, label text and optional visible and enabled flags, where null means unset.
 * Getters substitute "" or false for unset values. merge overlays only the set fields of one item
 * onto another and flags the result as merged.
 */
package analytics.trace;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * class desc: 而已用户追踪需要的变量信息存储
 */
public class TraceItem {
    /**
     * 通用活动按钮 公共的一个Key
     */
    public static final String COMMON_ITEM_KEY = "common_item_id_content";

    /**
     * 内容id
     */
    private String id = null;

    /**
     * 第一个展示名称
     */
    private String text = null;

    /**
     * 是否可见
     */
    private Boolean visible = null;

    public boolean isEnabled() {
        // An enabled flag that was never set counts as disabled.
        return null != enabled && enabled;
    }

    /**
     * 是否可用
     */
    private Boolean enabled = null;

    /**
     * 是否合并
     */
    private boolean merged = false;

    private TraceItem() {

    }

    /**
     * 内容ID
     *
     * @param id
     */
    public TraceItem(String id) {
        this.id = id;
    }

    public static TraceItem of(String id) {
        return new TraceItem(id);
    }

    public static TraceItem empty() {
        return new TraceItem();
    }

    public static TraceItem createCommonItem() {
        TraceItem item = TraceItem.empty();
        item.setId(COMMON_ITEM_KEY);
        return item;
    }

    public String getId() {
        return null == id ? "" : id;
    }

    public String getText() {
        return null == text ? "" : text;
    }

    public boolean isMerged() {
        return merged;
    }

    public boolean isCommonItem() {
        return COMMON_ITEM_KEY.equals(id);
    }

    public TraceItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * 当前是否为空的状态对象
     *
     * @return
     */
    public boolean isBlank() {
        if (isCommonItem()) {
            return false;
        }
        // A null or empty id makes any non-common item blank.
        return TextUtils.isEmpty(id);
    }

    public TraceItem setId(String id) {
        this.id = id;
        return this;
    }

    public TraceItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /*当前是否为不可见对象,或者没有值*/
    public boolean isVisibleItem() {
        // An item counts as visible only when setVisible(true) was called and the item is not
        // blank; an unset flag gives false.
        return null == visible ? false : visible && !isBlank();
    }

    public TraceItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getDisplayText() {
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            // Falls back to the id when text is null or empty. Unlike getId, it can return null
            // when the id is also unset.
            return id;
        }
    }

    /**
     * 将源对象的内容，合并到目标对象之中。
     *
     * @param from
     * @param to
     */
    @NonNull
    public static TraceItem merge(TraceItem from, @NonNull TraceItem to) {
        // Example: merging from{text "A"} onto to{id "x", text "B", visible false} leaves to with
        // id "x", text "A" and visible false. Only non-null source fields overwrite, so a source
        // cannot clear a value.
        if (null != from) {
            if (null != from.id) {
                to.id = from.id;
            }
            if (null != from.text) {
                to.text = from.text;
            }
            if (null != from.enabled) {
                to.enabled = from.enabled;
            }
            if (null != from.visible) {
                to.visible = from.visible;
            }
        }
        // The target is marked merged even when from is null.
        to.merged = true;
        return to;
    }
}
