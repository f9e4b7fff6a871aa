package com.welbeno.welsara.icartoon.view.autopager;

/**
 * TODO
 */
public class CircleIndicator {
}
