/*
 * Gives the children of a horizontal RecyclerView a stacked page-turn effect, driven by each
 * child's offset from the scroll position measured in page widths.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ReadPageTransformer {

    private static final int MAX_ROTATION = 20;
    private static final float PAGE_SCALE = 0.95f;

    public void transformChildren(@NonNull RecyclerView parent) {
        int childCount = parent.getChildCount();
        final int parentLeft = parent.getScrollX();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childLeft = child.getLeft() - parentLeft;
            // 0 is the resting page and -1 is a page fully off to the left. A zero page width
            // gives an infinite or NaN position, which falls into a hidden branch.
            float position = childLeft / (float) getPageWidth(parent);

            transformPage(child, position);
        }
    }

    public void transformPage(View page, float dx) {
        int pageWidth = page.getWidth();
        if (dx < -1) {
            page.setAlpha(0);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setRotation(0);
        } else if (dx <= 0) {
            page.setAlpha(1);
            page.setTranslationX(pageWidth * dx / 8);
            page.setPivotY(page.getHeight());
            page.setRotation(MAX_ROTATION * dx);

            if (dx == 0 && page.getTranslationX() != 0) {
                page.setTranslationX(0);
            }

        } else if (dx <= 1) {
            page.setRotation(0);
            page.setAlpha(1);

            page.setPivotY(page.getHeight() * 0.5f);
            page.setPivotX(page.getWidth() * 0.5f);
            // For the incoming page, translating by -dx × width cancels its layout offset, so it
            // stays still beneath the leaving page.
            page.setTranslationX(pageWidth * -dx);
        } else {
            page.setAlpha(0);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setRotation(0);
        }
    }

    private int getPageWidth(@NonNull RecyclerView parent) {
        return parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
    }
}
