package com.cytatro.widget.itemView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link NextItemView} row with an icon, whose right-hand text is set as the title's right text.
 */
public class NextItemIconView extends NextItemView {

    public NextItemIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleRightText(String text) {
        setHintTxt(text);
    }
}
