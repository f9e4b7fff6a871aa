package com.welbeno.welsara.icartoon.view.swipe;

/**
 * TODO
 */
public class SwipeBackLayout {
}
