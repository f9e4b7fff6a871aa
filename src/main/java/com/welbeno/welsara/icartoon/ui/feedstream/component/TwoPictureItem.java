package com.welbeno.welsara.icartoon.ui.feedstream.component;

/**
 * TODO
 */
public class TwoPictureItem {
}
