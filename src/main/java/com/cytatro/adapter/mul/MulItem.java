package com.cytatro.adapter.mul;

import com.cytatro.adapter.ViewHolder;

/**
 * getSpanSize is items per row. getItemType is used as the layout resource id. The layout, key,
 * span and binding may each be given under another name (see {@link Aliases}).
 */
public interface MulItem extends ItemOffsets {


    void markUsed();

    /**
     * @return item key
     */
    default String getKey() {
        return Aliases.first("key", this::getItemKey);
    }

    default String getItemKey() {
        return Aliases.first("key", this::getKey);
    }

    default int getSpanSize() {
        return Aliases.firstInt("span", this::getSpanSize2, this::getSpanCount);
    }

    default int getSpanSize2() {
        return Aliases.firstInt("span", this::getSpanSize, this::getSpanCount);
    }

    default int getSpanCount() {
        return Aliases.firstInt("span", this::getSpanSize, this::getSpanSize2);
    }

    default void bind(ViewHolder vh, final int position) {
        Aliases.run("bind", () -> bindViewHolder(vh, position), () -> onBindViewHolder(vh, position));
    }

    default void bindViewHolder(ViewHolder vh, int position) {
        Aliases.run("bind", () -> bind(vh, position));
    }

    default void onBindViewHolder(ViewHolder vh, int position) {
        Aliases.run("bind", () -> bind(vh, position));
    }

    default int getItemType() {
        return Aliases.firstInt("type", this::getLayoutId);
    }

    default int getLayoutId() {
        return Aliases.firstInt("type", this::getItemType);
    }
}
