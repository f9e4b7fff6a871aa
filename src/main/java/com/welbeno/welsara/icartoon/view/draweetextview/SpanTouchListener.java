/*
 * Lets taps on the clickable spans of a text view's text fire, while letting other touches
 * through. A down returns true only when it lands on a span, which is then remembered. An up fires
 * onClick only if it lands on that same span. Cancel and up both forget the span.
 */
package com.welbeno.welsara.icartoon.view.draweetextview;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the clickable spans (links, mentions) of a text view's text be tapped, without making
 * the whole text view take the touch: a tap outside a span is left to the view.
 */
public class SpanTouchListener implements View.OnTouchListener {
    /**
     * Its offsets are looked up from the view's layout, so this must be the text the view shows.
     */
    private final Spanned text;
    private ClickableSpan pressed;

    public SpanTouchListener(Spanned text) {
        this.text = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView) || text == null) {
            return false;
        }
        TextView textView = (TextView) v;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = findSpan(textView, event);
            // Returning false on a miss leaves the whole gesture to the view itself.
            return pressed != null;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = findSpan(textView, event);
            // Pressing one span and releasing on another, or off any span, clicks nothing.
            boolean handled = span != null && span == pressed;
            if (handled) {
                span.onClick(textView);
            }
            pressed = null;
            return handled;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            pressed = null;
        }
        return pressed != null;
    }

    private ClickableSpan findSpan(TextView textView, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Maps the touch into layout coordinates: x 100 with a total left padding of 16 and
        // scrollX 0 gives 84.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A tap past a line's end maps to that line's last offset; when spans overlap, the first
        // returned is taken.
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
