package com.welbeno.welsara.icartoon.utils;

import android.content.Context;
import android.content.res.ColorStateList;

import com.cytatro.widget.Utils;

/**
 * Handles the tags of a notice's HTML body, tinting what it draws with the text's colors.
 */
public class ColorHtmlImageGetter extends Utils.HtmlTagHandler {

    public ColorHtmlImageGetter(Context context, ColorStateList color) {
        super(context, color);
    }
}
