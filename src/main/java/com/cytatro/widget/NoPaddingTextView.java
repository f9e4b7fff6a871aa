/*
 * Text view that sizes its height to the tight pixel bounds of its trimmed text and draws that
 * text flush with the top edge, dropping the font's ascent and descent spacing. onMeasure fills
 * the shared textBounds rectangle that onDraw then reads, so a measure pass must come first. When
 * the trimmed text is empty, both methods fall back to normal TextView behaviour.
 */
package com.cytatro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Rect textBounds;

    @Override
    protected void onDraw(final Canvas canvas) {
        final String strText = getText().toString().trim();
        if (!TextUtils.isEmpty(strText)) {
            final int ABOVE_OFFSET = textBounds.top;
            Paint paint = getPaint();
            paint.setColor(getCurrentTextColor());
            // The baseline sits at minus bounds.top: a top of -30 and a bottom of 8 give a 38 px
            // view with the baseline at 30, so the glyphs span 0 to 38; only one line is drawn.
            canvas.drawText(strText, getPaddingLeft(), -ABOVE_OFFSET, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textBounds == null) {
            textBounds = new Rect();
        }
        String strText = getText().toString().trim();
        if (!TextUtils.isEmpty(strText)) {
            TextPaint mPaint = getPaint();
            mPaint.getTextBounds(strText, 0, strText.length(), textBounds);
            // Width keeps the standard measurement, while height becomes the glyph bounds height
            // with no vertical padding.
            setMeasuredDimension(getMeasuredWidth(), textBounds.height());
        }
    }
}
