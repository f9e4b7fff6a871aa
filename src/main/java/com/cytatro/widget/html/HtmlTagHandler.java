/*
 * Colors the text inside each tag Html hands over: the opening tag records where its text starts,
 * and the closing tag spans from there to the current end in the highlight's default color.
 */
package com.cytatro.widget.html;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * Takes the tags that Html does not know: their text is kept, and shown in the highlight color
 * when one is given.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final Context context;
    private final ColorStateList highlightColor;
    /**
     * It is -1 when no tag is open; a nested tag overwrites it, so the inner close spans from the
     * inner start and resets it, and the outer close adds no span.
     */
    private int start = -1;

    public HtmlTagHandler(Context context, ColorStateList highlightColor) {
        this.context = context;
        this.highlightColor = highlightColor;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            start = output.length();
        } else {
            if (highlightColor != null && start >= 0 && output.length() > start) {
                output.setSpan(new ForegroundColorSpan(highlightColor.getDefaultColor()), start,
                        output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = -1;
        }
    }
}
