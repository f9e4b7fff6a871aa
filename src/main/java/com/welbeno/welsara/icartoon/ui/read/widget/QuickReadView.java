package com.welbeno.welsara.icartoon.ui.read.widget;

/**
 * TODO
 */
public class QuickReadView {
}
