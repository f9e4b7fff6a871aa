package com.welbeno.welsara.icartoon.view.draweetextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of comment contents, whose text carries emoji and comic-link image spans.
 * It is the callback of its spans' drawables, so an image that arrives after the text is shown
 * redraws it.
 */
public class DraweeTextView extends AppCompatTextView {

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Also runs from TextView's constructor, before this class's fields would be set, so it
     * keeps none.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        CharSequence shown = getText();
        if (shown instanceof Spanned) {
            for (ImageSpan span : ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class)) {
                span.getDrawable().setCallback(this);
            }
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        if (verifyDrawable(drawable)) {
            super.invalidateDrawable(drawable);
        } else {
            invalidate();
        }
    }
}
