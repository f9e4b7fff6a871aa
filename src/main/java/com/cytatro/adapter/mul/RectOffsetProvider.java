/*
 * Lets a subclass describe item offsets as a Rect. Subclasses implement computeRect, and offsetsAt
 * wraps its result in an ItemOffsets whose getters read the Rect's left, right, top and bottom
 * fields on each call.
 */
package com.cytatro.adapter.mul;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RectOffsetProvider implements OffsetProvider {

    public abstract Rect computeRect(int position, RecyclerView parent);

    @Override
    public ItemOffsets offsetsAt(int position, RecyclerView parent) {
        final Rect rect = computeRect(position, parent);
        // A null Rect yields null, which makes ItemDecoration leave that item's offsets untouched.
        if (rect != null) {
            return new ItemOffsets() {
                @Override
                public int getLeft() {
                    return rect.left;
                }

                @Override
                public int getRight() {
                    return rect.right;
                }

                @Override
                public int getBottom() {
                    return rect.bottom;
                }

                @Override
                public int getTop() {
                    return rect.top;
                }
            };
        }
        return null;
    }


}
