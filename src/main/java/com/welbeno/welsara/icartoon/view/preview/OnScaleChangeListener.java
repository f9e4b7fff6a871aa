package com.welbeno.welsara.icartoon.view.preview;

/**
 * TODO
 */
public class OnScaleChangeListener {
}
