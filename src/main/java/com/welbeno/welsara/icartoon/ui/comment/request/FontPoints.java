package com.welbeno.welsara.icartoon.ui.comment.request;

/**
 * TODO
 */
public class FontPoints {
}
