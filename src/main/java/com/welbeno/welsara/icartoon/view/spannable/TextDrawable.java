package com.welbeno.welsara.icartoon.view.spannable;

/**
 * TODO
 */
public class TextDrawable {
}
