/*
 * Page transformer that lets pages slide normally and swings each one about the middle of its
 * bottom edge as it scrolls.
 */
package com.welbeno.welsara.icartoon.view.preview.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateDownTransformer extends ABaseTransformer {
    private static final float MAX_ROTATION = -15.0f;

    @Override
    protected boolean isTranslationFixed() {
        return true;
    }

    @Override
    protected void transformView(View page, float position) {
        float width = page.getWidth();
        float height = page.getHeight();
        // Works out to 18.75 degrees per unit of position: 1 gives 18.75, -0.5 gives -9.375.
        float rotation = MAX_ROTATION * position * 1.25f * (-1.0f);
        ViewHelper.setPivotX(page, width * 0.5f);
        ViewHelper.setPivotY(page, height);
        ViewHelper.setRotation(page, rotation);
    }
}
