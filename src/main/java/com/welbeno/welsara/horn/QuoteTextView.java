package com.welbeno.welsara.horn;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The horn message text view named in dialog_horn_content: the message text followed by a link
 * text (for example "查看详情"). A tap on the link goes to the listener set with
 * {@link #setTextOnClickListener}. Extends the shared quote text view, so
 * {@link com.cytatro.widget.QuoteTextView#setQuoteText} is available as well.
 */
public class QuoteTextView extends com.cytatro.widget.QuoteTextView {

    private View.OnClickListener textClickListener;

    public QuoteTextView(@NonNull Context context) {
        super(context);
    }

    public QuoteTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows content, a space and then link as a tappable span in the current link colour. An empty
     * link shows the content alone.
     */
    public void setContentAndLink(String content, String link) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        if (!TextUtils.isEmpty(link)) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            int start = builder.length();
            builder.append(link);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (textClickListener != null) {
                        textClickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(0);
        }
        setText(builder);
    }

    /**
     * Listener for taps on the link part; replaced by each call.
     */
    public void setTextOnClickListener(View.OnClickListener listener) {
        this.textClickListener = listener;
    }
}
