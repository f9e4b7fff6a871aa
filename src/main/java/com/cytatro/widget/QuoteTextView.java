/*
 * Text view that cuts long text at its maxLines and ends it with a caller-chosen ellipsis string.
 * setQuoteText shows the full text, then a one-shot layout listener reads the resulting line
 * count, compares the text width against the width of those lines and rewrites the text with
 * TextUtils.ellipsize. setContentText repeats this with the ellipsis stored by the last call.
 */
package com.cytatro.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class QuoteTextView extends AppCompatTextView {


    private String ellipsis = "...";
    private String text;

    public QuoteTextView(@NonNull Context context) {
        super(context);
    }

    public QuoteTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setQuoteText(String src, String ellipsis) {

        this.text = src;
        this.ellipsis = ellipsis;

        // The full text is set first so the following layout reports its real line count.
        setText(src);

        if (TextUtils.isEmpty(this.ellipsis))
            return;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed immediately so each setQuoteText call rewrites the text only once, even
                // though the setText below causes another layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = getPaint();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int width = getMeasuredWidth();

                int maxLines = getMaxLines();

                int lineCount = getLineCount();
                boolean isExceeded = lineCount >= maxLines;
                if (isExceeded) {
                    lineCount = maxLines;
                }

                String content = QuoteTextView.this.text;

                float textWidth = paint.measureText(content);
                // The lines are treated as one continuous strip: a 300 px width with 10 px padding
                // on each side and 2 lines gives 560 px.
                float maxWidth = (width - paddingLeft - paddingRight) * lineCount;

                if (lineCount >= maxLines - 1 && isExceeded) {
                    if (!TextUtils.isEmpty(QuoteTextView.this.ellipsis) && textWidth > maxWidth) {
                        float ellipsisWidth = paint.measureText(QuoteTextView.this.ellipsis);
                        // Reserves room for the custom ellipsis: 560 minus a 12 px ellipsis leaves
                        // 548 px for the cut text.
                        float finalWidth = maxWidth - ellipsisWidth;
                        content = TextUtils.ellipsize(QuoteTextView.this.text, paint, finalWidth, TextUtils.TruncateAt.END).toString();
                        // ellipsize marks a cut with the single character U+2026, which is swapped
                        // for the custom string; an uncut result is left as it is.
                        if (!content.equals(QuoteTextView.this.text) && content.endsWith("\u2026")) {
                            content = content.substring(0, content.length() - 1) + QuoteTextView.this.ellipsis;
                        }
                    }
                }

                QuoteTextView.this.setText(content);

            }
        });
    }

    @Override
    public int getMaxLines() {
        return super.getMaxLines();
    }

    public void setContentText(String info) {
        setQuoteText(info,ellipsis);
    }
}
