/*
 * TextView that sets its text with one substring styled by a StyleSpan.
 */
package com.welbeno.welsara.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可对文字中的一段设置字形（如加粗）的 TextView
 */
public class SpanTextView extends AppCompatTextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示 text，并给其中第一次出现的 part 加上字形
     *
     * @param style {@link android.graphics.Typeface} 的字形，如 Typeface.BOLD
     */
    public void applyStyleSpan(String text, String part, int style) {
        // Null text is shown as empty.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(part) && text != null) {
            // Only the first match is styled. Example: "a VIP b VIP" with part "VIP" styles
            // indices 2 to 5.
            int start = text.indexOf(part);
            // With no match the text is shown plain.
            if (start >= 0) {
                // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
                spannable.setSpan(new StyleSpan(style), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }
}
