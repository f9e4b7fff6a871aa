package com.welbeno.welsara.icartoon.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The drawee view of a reader page; its image is replaced as the page's image updates.
 */
public class ImageUpdateView extends SimpleDraweeView {

    public ImageUpdateView(Context context) {
        super(context);
    }

    public ImageUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
