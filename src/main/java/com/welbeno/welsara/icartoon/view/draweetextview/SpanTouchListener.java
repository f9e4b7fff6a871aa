package com.welbeno.welsara.icartoon.view.draweetextview;

/**
 * TODO
 */
public class SpanTouchListener {
}
